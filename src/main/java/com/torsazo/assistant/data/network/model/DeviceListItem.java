package com.torsazo.assistant.data.network.model;

public class DeviceListItem {
}
