package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens that image targets and dialogs are given as their host.
 */
public class BaseActivity extends AppCompatActivity {
}
