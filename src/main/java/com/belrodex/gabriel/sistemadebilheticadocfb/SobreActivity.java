/*
 * Hides an unlock form and shows it when the licence text is long-pressed. Its button compares the
 * typed code with a fixed code. On a match it calls BilheteSQL.actualizarSDK, which changes the
 * update address UpdateActivity uses. Otherwise it shows a short toast. The activity closes in
 * both cases.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;

public class SobreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);
        // Declared final so both listeners below can reach it; it stays invisible until the
        // licence text gets a long press.
        final View bannersdk= findViewById(R.id.bannersdk);
        bannersdk.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.licenca)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                bannersdk.setVisibility(View.VISIBLE);
                // Returning false leaves the long click unconsumed, so the view may still handle
                // the event in its usual way.
                return false;
            }
        });
        ((Button) findViewById(R.id.ButtonOkSdk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is exact, with no trimming, so a stray space counts as a wrong
                // code.
                if(((TextView) findViewById(R.id.EditTextSDK)).getText().toString().equals("28256")){
                    BilheteSQL bilheteSQL = new BilheteSQL(SobreActivity.this);
                    bilheteSQL.actualizarSDK();
                    finish();
                }else{
                    Toast.makeText(SobreActivity.this, "número de série inserido...", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
