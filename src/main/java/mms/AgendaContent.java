package mms;

public class AgendaContent {
}
