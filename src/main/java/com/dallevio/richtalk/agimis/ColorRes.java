/*
 * Gives code short int names for the color resources used by attendance, leave-status, module-menu
 * and trip-status views. Each field copies one R.color id, so renaming a resource means updating
 * the matching field here. Some names differ by one word, such as module_text_check and
 * module_text_checked, yet they point at separate resources.
 */
package com.dallevio.richtalk.agimis;

/** Short names the code uses for resources, each an R field. */
public final class ColorRes {
    public static final int attendanceChecked = R.color.attendanceChecked;
    public static final int attendanceUnchecked = R.color.attendanceUnchecked;
    public static final int attendance_done_text = R.color.attendance_done_text;
    /**
     * d, g and o map to the leave disapproved, approving and approved colors, a set apart from the
     * leaveStatus fields.
     */
    public static final int d = R.color.leave_disapproved;
    public static final int g = R.color.leave_approving;
    public static final int leaveStatusOne = R.color.leaveStatusOne;
    public static final int leaveStatusTwo = R.color.leaveStatusTwo;
    public static final int leaveStatusUnchecked = R.color.leaveStatusUnchecked;
    public static final int menu_text_normal = R.color.menu_text_normal;
    public static final int module_text_check = R.color.module_text_check;
    public static final int module_text_checked = R.color.module_text_checked;
    public static final int module_text_uncheck = R.color.module_text_uncheck;
    public static final int module_text_unchecked = R.color.module_text_unchecked;
    public static final int o = R.color.leave_approved;
    public static final int trip_status_0 = R.color.trip_status_0;
    public static final int trip_status_1 = R.color.trip_status_1;
    public static final int trip_status_2 = R.color.trip_status_2;
    public static final int trip_status_3 = R.color.trip_status_3;
    public static final int trip_status_4 = R.color.trip_status_4;
}
