/*
 * The same blocking progress dialog as ProgressDialog, which ignores the back key, but it inflates
 * progress_dialog_send and cycles a shorter set of frame_send drawables. Its frame loop starts in
 * onActivityCreated and reschedules itself every 100 ms through a Handler until the fragment is no
 * longer added.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

public class ProgressDialogSend extends DialogFragment {

    ImageView imageView;
    /**
     * Starts at -1, so the first tick only resets it to 0, and drawing begins on the second tick.
     */
    int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.progress_dialog_send, container);
        imageView = view.findViewById(R.id.frame_0);

        this.getDialog().setCancelable(false);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        changeImageSlider();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), getTheme()){
            public void onBackPressed(){
                Toast.makeText(getContext(), "Por favor aguarde até a operação em curso terminar", Toast.LENGTH_SHORT).show();
            } // disables back press..

        };

        return dialog;
    }

    /**
     * Cases 0 to 14 pick 15 drawables whose numbers are not consecutive, so a case index and its
     * drawable number differ (case 8 uses frame_send_111). A full cycle takes 15 × 100 ms = 1.5 s.
     * Adding a frame needs a new case, and the reset has to move to the new last case.
     */
    private void changeImageSlider(){
        // Once the dialog is dismissed it is no longer added, and the loop stops.
        if (!isAdded()) return;

        switch (position){
            case 0:
                imageView.setImageResource(R.drawable.frame_send_0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.frame_send_3);
                break;
            case 2:
                imageView.setImageResource(R.drawable.frame_send_6);
                break;
            case 3:
                imageView.setImageResource(R.drawable.frame_send_7);
                break;
            case 4:
                imageView.setImageResource(R.drawable.frame_send_10);
                break;


            case 5:
                imageView.setImageResource(R.drawable.frame_send_13);
                break;
            case 6:
                imageView.setImageResource(R.drawable.frame_send_14);
                break;
            case 7:
                imageView.setImageResource(R.drawable.frame_send_17);
                break;
            case 8:
                imageView.setImageResource(R.drawable.frame_send_111);
                break;
            case 9:
                imageView.setImageResource(R.drawable.frame_send_21);
                break;

            case 10:
                imageView.setImageResource(R.drawable.frame_send_24);
                break;
            case 11:
                imageView.setImageResource(R.drawable.frame_send_28);
                break;

            case 12:
                imageView.setImageResource(R.drawable.frame_send_68);
                break;
            case 13:
                imageView.setImageResource(R.drawable.frame_send_69);
                break;
            case 14:
                imageView.setImageResource(R.drawable.frame_send_70);
                // Set to -1 because the increment below runs after every case, so the next tick
                // draws case 0 again.
                position = -1;
                break;
            default:
                position = -1;
                break;

        }
        position++;

        // The loop is started from onActivityCreated, so this Handler uses the main thread's
        // looper. Each tick schedules exactly one successor.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeImageSlider();
            }
        }, 100);
    }
}
