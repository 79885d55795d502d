package mms;

/** The smart-home cloud's reply to a new scene (see {@link ScenarioResponse}). */
public class AddScenarioResponse extends ScenarioResponse {
}
