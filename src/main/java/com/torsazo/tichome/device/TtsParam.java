package com.torsazo.tichome.device;

public class TtsParam {
}
