package apps.fortuneappsdev.funnyfacechangerfacemaker.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import apps.fortuneappsdev.funnyfacechangerfacemaker.R;
import apps.fortuneappsdev.funnyfacechangerfacemaker.view.BaseActivity;

/**
 * The launcher: the user picks a photo, which then opens in MainActivity.
 */
public class HomeActivity extends BaseActivity implements OnClickListener {
    private static final int PICK_PHOTO = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        findViewById(R.id.btn_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_PHOTO);
    }

    /**
     * MainActivity's Home and Back start a new HomeActivity, so this one finishes once the photo
     * is handed on. A cancelled pick changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            Intent edit = new Intent(this, MainActivity.class);
            edit.setData(data.getData());
            startActivity(edit);
            finish();
        }
    }
}
