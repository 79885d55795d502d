package mms;

public class SceneResult {
}
