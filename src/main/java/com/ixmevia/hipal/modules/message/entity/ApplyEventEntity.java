package com.ixmevia.hipal.modules.message.entity;

import java.io.Serializable;

public class ApplyEventEntity implements Serializable {
}
