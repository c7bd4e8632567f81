package com.ixmevia.hipal.entity;

import java.io.Serializable;

public class ResponseEntity<T> implements Serializable {
}
