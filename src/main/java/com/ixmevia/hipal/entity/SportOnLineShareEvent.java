package com.ixmevia.hipal.entity;

import com.ixmevia.mindray.MindrayBaseEvent;

/***
 * OnLineShare 过程中的项目传递
 */
public class SportOnLineShareEvent extends MindrayBaseEvent {
}
