/*
 * Groups attendance entries under one date, with identity defined solely by that date.
 */
package com.dallevio.richtalk.agimis.domain;

import java.util.ArrayList;
import java.util.List;

public class AttendanceListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    public List subList = new ArrayList();

    public String attendanceDate;

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AttendanceListEntity other = (AttendanceListEntity) obj;
        // Two lists with the same date are equal whatever their subList holds, and two with null
        // dates are equal, so a set or map keeps only one list per date.
        if (attendanceDate == null) {
            if (other.attendanceDate != null)
                return false;
        } else if (!attendanceDate.equals(other.attendanceDate))
            return false;
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Matches equals by hashing the date alone; a null date hashes to 31, since 31 * 1 + 0 =
        // 31.
        result = prime * result + ((attendanceDate == null) ? 0 : attendanceDate.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Includes subList, so the text grows with every entry added.
        return "AttendanceListEntity [attendanceDate=" + attendanceDate + ", subList=" + subList + "]";
    }

}
