package mms;

/** Base of the common firmware update screens; the same as {@link BaseOtaActivity}. */
public class OtaBaseActivity extends BaseOtaActivity {
}
