package mms;

public abstract class LoginAwareActivity extends BaseActivity {
}
