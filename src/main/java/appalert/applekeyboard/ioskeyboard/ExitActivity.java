/*
 * Exit prompt: exit closes this screen and every activity below it in the task that shares its
 * affinity, while stay reopens MainActivity and closes only this prompt.
 */
package appalert.applekeyboard.ioskeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.BaseActivity;

public class ExitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
    }

    public void exit(View view) {
        finishAffinity();
    }

    public void stay(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
