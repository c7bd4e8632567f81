package com.ixmevia.hipal.outsystem.model;

import java.io.Serializable;

public class DeepLink implements Serializable {
}
