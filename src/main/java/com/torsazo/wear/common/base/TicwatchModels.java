package com.torsazo.wear.common.base;

public class TicwatchModels {
}
