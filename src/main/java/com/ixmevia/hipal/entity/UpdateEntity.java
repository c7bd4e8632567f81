package com.ixmevia.hipal.entity;

import java.io.Serializable;

public class UpdateEntity implements Serializable {
}
