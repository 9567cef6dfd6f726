/*
 * Handles a tap on an attendance row. When the row has a marker view and its entity has no
 * attendanceDate yet, it packs the marker's entity data and the activity's phone into a Bundle. It
 * then opens MapActivity for a result.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.AttendanceEntity;

import java.text.SimpleDateFormat;

/**
 * 考勤列表项点击监听器
 */
class AttendanceItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Owning activity; itemList and phone are read from it.
     */
    final AttendanceActivity activity;

    AttendanceItemClickListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 地图位置点击
        TextView markerView = (TextView) view.findViewById(IdRes.db);
        if (markerView != null) {
            // The adapter position is one ahead of the itemList index, so position - 1 selects the
            // entity that the tap refers to.
            AttendanceEntity entity = (AttendanceEntity) activity.itemList.get(position - 1);
            // 判断是否已打卡
            if (StringUtils.isEmpty(entity.attendanceDate)) {
                Bundle bundle = new Bundle();
                // The map data is read from the marker view's tag, not from the itemList entry
                // checked above; the tag must hold an AttendanceEntity or this cast fails.
                AttendanceEntity attendanceEntity = (AttendanceEntity) markerView.getTag();

                bundle.putString("id", attendanceEntity.id);
                bundle.putString("terminal", activity.phone);
                bundle.putDouble("longitude", attendanceEntity.longitude);
                bundle.putDouble("latitude", attendanceEntity.latitude);
                bundle.putString("name", attendanceEntity.name);

                // attTime is formatted as 24-hour time; the same string goes into both timediffStr
                // and attTime.
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                String attendTime = fmt.format(attendanceEntity.attTime);

                // Example: attTime 08:30:00 with preTime 10 gives "08:30:00(前后10分钟)", and offset
                // 200 gives "此位置200米之内".
                String timediffStr = attendTime + "(前后" + attendanceEntity.preTime + "分钟)";
                String distanceStr = "此位置" + attendanceEntity.offset + "米之内";

                bundle.putString("timediffStr", timediffStr);
                bundle.putString("distanceStr", distanceStr);
                bundle.putInt("timediff", attendanceEntity.preTime);
                bundle.putInt("distance", attendanceEntity.offset);
                bundle.putString("attTime", attendTime);
                bundle.putInt("isSuccess", attendanceEntity.isSuccess);

                Intent mapIntent = new Intent(activity, MapActivity.class);
                mapIntent.putExtras(bundle);

                // Request code 2 identifies this launch when MapActivity's result comes back to
                // the activity.
                activity.startActivityForResult(mapIntent, 2);
            }
        }
    }
}
