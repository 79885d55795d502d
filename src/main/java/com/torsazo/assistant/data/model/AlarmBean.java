package com.torsazo.assistant.data.model;

public class AlarmBean {
}
