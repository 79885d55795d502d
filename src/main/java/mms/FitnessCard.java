package mms;

/** The stream card of today's steps; its numbers come from the phone's health data. */
public class FitnessCard extends Card {
}
