/*
 * Creates direction buttons that drive the robot over Bluetooth while held. init inflates the
 * button and tags the view with the holder under the layout id. bindData sets the button image and
 * installs a touch listener that writes a command through the given IBluetooth on press and
 * WAIT_INSTRUCTION on release. The index passed to bindData selects which of six direction
 * commands a press sends.
 */
package com.jalbelor.aelos.adapter.holder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.manager.InstructionMode;

public class RapidLeftControlHolder {

    private Button rapidClickBtn;
    private Context mContext;

    public static View init(Context context, int resourceId, ViewGroup parent) {
        RapidLeftControlHolder rapidControlHolder = new RapidLeftControlHolder();
        rapidControlHolder.mContext = context;
        View convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        rapidControlHolder.rapidClickBtn = (Button) convertView.findViewById(R.id.rapid_btn_click);
        convertView.setTag(resourceId, rapidControlHolder);
        return convertView;
    }

    /**
     * Each call replaces the touch listener, so a recycled button sends the commands for the index
     * from its latest bind. index and iBluetooth are final so the listener can capture them.
     */
    public void bindData(int resourceId, final int index, final IBluetooth iBluetooth) {
        rapidClickBtn.setBackgroundResource(resourceId);
        rapidClickBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Press sends a direction code chosen by index. An index outside 0–5 sends nothing
                // on press, but "da" is still sent on release or cancel. Other actions send nothing.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (index) {
                        case 0:
                            iBluetooth.callWrite(InstructionMode.LEFT_TURN_INSTRUCTION);
                            break;
                        case 1:
                            iBluetooth.callWrite(InstructionMode.NORMAL_FORWARD_COMMAND);
                            break;
                        case 2:
                            iBluetooth.callWrite(InstructionMode.RIGHT_TURN_INSTRUCTION);
                            break;
                        case 3:
                            iBluetooth.callWrite(InstructionMode.LEFT_COMMAND);
                            break;
                        case 4:
                            iBluetooth.callWrite(InstructionMode.NORMAL_BACK_COMMAND);
                            break;
                        case 5:
                            iBluetooth.callWrite(InstructionMode.RIGHT_COMMAND);
                            break;
                    }
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    // Only the release write is wrapped, so an exception from it is logged under
                    // the tag msg instead of leaving the touch handler.
                    try {
                        iBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);
                    }catch (Exception e){
                        Log.i("msg", String.valueOf(e.getMessage()));
                    }
                }
                // Returning false leaves the event unconsumed, so the Button's own pressed-state
                // and click handling still runs.
                return false;
            }
        });
    }

}
