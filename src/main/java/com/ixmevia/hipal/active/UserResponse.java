package com.ixmevia.hipal.active;

import java.io.Serializable;

public class UserResponse implements Serializable {
}
