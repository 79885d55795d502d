package mms;

public class AgendaManager {
}
