package com.ixmevia.hipal.entity;

import java.io.Serializable;

public class PointDetailEntity implements Serializable {
}
