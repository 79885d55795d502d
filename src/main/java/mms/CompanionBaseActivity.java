package mms;

import android.support.v7.app.AppCompatActivity;

/** Base of the watch companion screens. */
public class CompanionBaseActivity extends AppCompatActivity {
}
