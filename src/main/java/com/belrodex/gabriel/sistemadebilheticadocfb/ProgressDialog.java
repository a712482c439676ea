/*
 * A blocking progress dialog that plays a looping frame animation while a long operation runs.
 * onCreateView inflates the layout and locks the dialog against cancelling, and onCreateDialog
 * swallows the back key. onActivityCreated starts changeImageSlider, which redraws the ImageView
 * on each tick through a Handler. The caller shows the dialog with show(...) and ends it with
 * dismiss(). The loop needs no explicit stop, because each tick checks isAdded() first.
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

public class ProgressDialog extends DialogFragment {

    /**
     * Assigned in onCreateView and used by every tick. It is set before the first tick because
     * onActivityCreated, which starts the loop, runs after onCreateView in the fragment lifecycle.
     */
    ImageView imageView;
    /**
     * Index of the next frame to draw. Starting at -1 means the first tick falls into default, is
     * reset and then incremented to 0, so frame_0 is drawn on the second tick, 100 ms after the
     * dialog appears.
     */
    int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.progress_dialog, container);
        imageView = view.findViewById(R.id.frame_0);

        // Non-cancelable, and ignoring touches outside, so only a dismiss() from the caller can
        // close the dialog while the work is running.
        this.getDialog().setCancelable(false);
        // A window feature has to be requested before the dialog's content view is set, which is
        // why it is done here while the view is still being built.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loop starts once the view exists, so imageView is already set when the first tick
        // runs.
        changeImageSlider();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This Dialog subclass overrides onBackPressed to only show a toast and never calls super,
        // so the back key cannot close the dialog.
        Dialog dialog = new Dialog(getActivity(), getTheme()){
            public void onBackPressed(){
                Toast.makeText(getContext(), "Por favor aguarde até a operação em curso terminar", Toast.LENGTH_SHORT).show();
            } // disables back press..

        };

        return dialog;
    }

    /**
     * Draws frame number position, advances it, then schedules itself again in 100 ms. Cases 0–70
     * map one to one to frame_0..frame_70. A full cycle is 71 frames × 100 ms ≈ 7.1 s. A new frame
     * needs its own case, and the reset must move to the new last case. Once the dialog is
     * dismissed it is no longer added, and the loop stops.
     */
    private void changeImageSlider(){
        if (!isAdded()) return;

        // Trace: at position 69 the tick draws frame_69 and position becomes 70. The next tick
        // draws frame_70, sets position to -1, and the increment brings it back to 0.
        switch (position){
            case 0:
                imageView.setImageResource(R.drawable.frame_0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.frame_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.frame_2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.frame_3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.frame_4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.frame_5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.frame_6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.frame_7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.frame_8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.frame_9);
                break;
            case 10:
                imageView.setImageResource(R.drawable.frame_10);
                break;

            case 11:
                imageView.setImageResource(R.drawable.frame_11);
                break;
            case 12:
                imageView.setImageResource(R.drawable.frame_12);
                break;
            case 13:
                imageView.setImageResource(R.drawable.frame_13);
                break;
            case 14:
                imageView.setImageResource(R.drawable.frame_14);
                break;
            case 15:
                imageView.setImageResource(R.drawable.frame_15);
                break;
            case 16:
                imageView.setImageResource(R.drawable.frame_16);
                break;
            case 17:
                imageView.setImageResource(R.drawable.frame_17);
                break;
            case 18:
                imageView.setImageResource(R.drawable.frame_18);
                break;
            case 19:
                imageView.setImageResource(R.drawable.frame_19);
                break;
            case 20:
                imageView.setImageResource(R.drawable.frame_20);
                break;

            case 21:
                imageView.setImageResource(R.drawable.frame_21);
                break;
            case 22:
                imageView.setImageResource(R.drawable.frame_22);
                break;
            case 23:
                imageView.setImageResource(R.drawable.frame_23);
                break;
            case 24:
                imageView.setImageResource(R.drawable.frame_24);
                break;
            case 25:
                imageView.setImageResource(R.drawable.frame_25);
                break;
            case 26:
                imageView.setImageResource(R.drawable.frame_26);
                break;
            case 27:
                imageView.setImageResource(R.drawable.frame_27);
                break;
            case 28:
                imageView.setImageResource(R.drawable.frame_28);
                break;
            case 29:
                imageView.setImageResource(R.drawable.frame_29);
                break;
            case 30:
                imageView.setImageResource(R.drawable.frame_30);
                break;

            case 31:
                imageView.setImageResource(R.drawable.frame_31);
                break;
            case 32:
                imageView.setImageResource(R.drawable.frame_32);
                break;
            case 33:
                imageView.setImageResource(R.drawable.frame_33);
                break;
            case 34:
                imageView.setImageResource(R.drawable.frame_34);
                break;
            case 35:
                imageView.setImageResource(R.drawable.frame_35);
                break;
            case 36:
                imageView.setImageResource(R.drawable.frame_36);
                break;
            case 37:
                imageView.setImageResource(R.drawable.frame_37);
                break;
            case 38:
                imageView.setImageResource(R.drawable.frame_38);
                break;
            case 39:
                imageView.setImageResource(R.drawable.frame_39);
                break;
            case 40:
                imageView.setImageResource(R.drawable.frame_40);
                break;

            case 41:
                imageView.setImageResource(R.drawable.frame_41);
                break;
            case 42:
                imageView.setImageResource(R.drawable.frame_42);
                break;
            case 43:
                imageView.setImageResource(R.drawable.frame_43);
                break;
            case 44:
                imageView.setImageResource(R.drawable.frame_44);
                break;
            case 45:
                imageView.setImageResource(R.drawable.frame_45);
                break;
            case 46:
                imageView.setImageResource(R.drawable.frame_46);
                break;
            case 47:
                imageView.setImageResource(R.drawable.frame_47);
                break;
            case 48:
                imageView.setImageResource(R.drawable.frame_48);
                break;
            case 49:
                imageView.setImageResource(R.drawable.frame_49);
                break;
            case 50:
                imageView.setImageResource(R.drawable.frame_50);
                break;

            case 51:
                imageView.setImageResource(R.drawable.frame_51);
                break;
            case 52:
                imageView.setImageResource(R.drawable.frame_52);
                break;
            case 53:
                imageView.setImageResource(R.drawable.frame_53);
                break;
            case 54:
                imageView.setImageResource(R.drawable.frame_54);
                break;
            case 55:
                imageView.setImageResource(R.drawable.frame_55);
                break;
            case 56:
                imageView.setImageResource(R.drawable.frame_56);
                break;
            case 57:
                imageView.setImageResource(R.drawable.frame_57);
                break;
            case 58:
                imageView.setImageResource(R.drawable.frame_58);
                break;
            case 59:
                imageView.setImageResource(R.drawable.frame_59);
                break;
            case 60:
                imageView.setImageResource(R.drawable.frame_60);
                break;

            case 61:
                imageView.setImageResource(R.drawable.frame_61);
                break;
            case 62:
                imageView.setImageResource(R.drawable.frame_62);
                break;
            case 63:
                imageView.setImageResource(R.drawable.frame_63);
                break;
            case 64:
                imageView.setImageResource(R.drawable.frame_64);
                break;
            case 65:
                imageView.setImageResource(R.drawable.frame_65);
                break;
            case 66:
                imageView.setImageResource(R.drawable.frame_66);
                break;
            case 67:
                imageView.setImageResource(R.drawable.frame_67);
                break;
            case 68:
                imageView.setImageResource(R.drawable.frame_68);
                break;
            case 69:
                imageView.setImageResource(R.drawable.frame_69);
                break;
            case 70:
                imageView.setImageResource(R.drawable.frame_70);
                // Set to -1 rather than 0 because the increment after the switch runs for every
                // case.
                position = -1;
                break;
            default:
                // Any index outside 0..70, including the initial -1, leaves the image unchanged,
                // and the increment makes the next tick start again at 0.
                position = -1;
                break;
        }
        position++;

        // A Handler built without a Looper binds to the calling thread's looper. The loop is
        // started from onActivityCreated on the main thread, so every later tick and every
        // setImageResource call also runs there. Each tick schedules exactly one successor.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeImageSlider();
            }
        }, 100);
    }
}
