/*
 * Lists the device's storage volumes by calling StorageManager's getVolumeList through reflection
 * and wrapping each returned object in a MyStorageVolume. That class's constructor reads the
 * volume's properties through reflection, then measures free and total bytes with StatFs.
 * getMountedVolumeList and getStorageVolume rebuild that list and filter it; the mount test asks
 * StorageManager for the path's state, again through reflection. A failing reflective call or
 * StatFs query is caught and leaves 0, false, null or "" in place of the value. getSizeStr,
 * formatSize, secToTime and unitFormat turn byte counts and second counts into display strings.
 */
package com.valrira.student.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StorageVolumeUtil {
    /**
     * Free bytes are the available block count times the block size from StatFs; e.g. 1,000 free
     * blocks of 4096 bytes give 4,096,000. If StatFs throws for the path, the trace is printed and
     * 0 is returned, so 0 can mean either a full volume or an unreadable path.
     */
    public static long getAvailableSize(String path){
        long availableSize=0;
        try {
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            availableSize = availCount*blockSize;

        } catch(Exception e) {
            e.printStackTrace();
        }
        return availableSize;
    }
    /**
     * Capacity is the total block count times the block size. It returns 0 when StatFs throws.
     */
    public static long getTotalSize(String path){
        long availableSize=0;
        try {
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long totalCount = sf.getBlockCount();
            availableSize = totalCount*blockSize;

        } catch(Exception e) {
            e.printStackTrace();
        }
        return availableSize;
    }
    /**
     * A snapshot of one platform volume object, copied field by field once at construction. Only
     * getAvailableSize, getTotalSize and getVolumeState query the system again.
     */
    public static class MyStorageVolume{
        public int mStorageId;
        public String mPath;
        public String mDescription;
        public boolean mPrimary;
        public boolean mRemovable;
        public boolean mEmulated;
        public int mMtpReserveSpace;
        public boolean mAllowMassStorage;
        public long mMaxFileSize;
        public String mState;
        public long avaliableSize;
        public long amountSize;
        public String avSize;
        public String Totalsize;

        /**
         * Each property is read by looking up a declared no-arg method of that name on the
         * object's runtime class, making it accessible and invoking it. getDeclaredMethod does not
         * see inherited methods. Every lookup has its own catch, so a missing method leaves only
         * that field at its default (0, false or null) while the others still fill in.
         */
        public MyStorageVolume(Context context, Object instance) {
            try {
                Method mtd = instance.getClass().getDeclaredMethod("getStorageId");
                mtd.setAccessible(true);
                mStorageId = (int) mtd.invoke(instance);
            }catch (Exception e){}

            try {
                Method mtd = instance.getClass().getDeclaredMethod("getPath");
                mtd.setAccessible(true);
                mPath=(String)mtd.invoke(instance);
            }catch (Exception e){}

            try {
                Method mtd = instance.getClass().getDeclaredMethod("getDescription");
                mtd.setAccessible(true);
                mDescription=(String) (mtd.invoke(instance));
            }catch (Exception e){}
            // The description is tried three ways in turn, each only while the value is still null
            // or empty: no-arg getDescription, then getDescription(Context), then a string
            // resource id from getDescriptionId resolved through the context's resources. An id of
            // 0 is skipped.
            if (mDescription==null || TextUtils.isEmpty(mDescription)){
                try {
                    Method mtd = instance.getClass().getDeclaredMethod("getDescription", Context.class);
                    mtd.setAccessible(true);
                    mDescription=(String)mtd.invoke(instance,context);
                }catch (Exception e){}
            }
            if (mDescription==null || TextUtils.isEmpty(mDescription)) {
                try {
                    Method mtd = instance.getClass().getDeclaredMethod("getDescriptionId");
                    mtd.setAccessible(true);
                    int resId = (int) mtd.invoke(instance);
                    if(resId!=0){
                        mDescription=context.getResources().getString(resId);
                    }
                } catch (Exception e) {
                }
            }
            try {
                Method mtd = instance.getClass().getDeclaredMethod("isPrimary");
                mtd.setAccessible(true);
                mPrimary=(boolean)mtd.invoke(instance);
            }catch (Exception e){}

            try {
                Method mtd = instance.getClass().getDeclaredMethod("isRemovable");
                mtd.setAccessible(true);
                mRemovable=(boolean)mtd.invoke(instance);
            }catch (Exception e){}
            try {
                Method mtd = instance.getClass().getDeclaredMethod("isEmulated");
                mtd.setAccessible(true);
                mEmulated=(boolean)mtd.invoke(instance);
            }catch (Exception e){}
            try {
                Method mtd = instance.getClass().getDeclaredMethod("getMtpReserveSpace");
                mtd.setAccessible(true);
                mMtpReserveSpace=(int)mtd.invoke(instance);
            }catch (Exception e){}
            try {
                Method mtd = instance.getClass().getDeclaredMethod("allowMassStorage");
                mtd.setAccessible(true);
                mAllowMassStorage=(boolean)mtd.invoke(instance);
            }catch (Exception e){}
            try {
                Method mtd = instance.getClass().getDeclaredMethod("getMaxFileSize");
                mtd.setAccessible(true);
                mMaxFileSize=(long)mtd.invoke(instance);
            }catch (Exception e){}

            try {
                Method mtd = instance.getClass().getDeclaredMethod("getState");
                mtd.setAccessible(true);
                mState=(String)mtd.invoke(instance);
            }catch (Exception e){}
            // The sizes are measured once here, so mPath must already have been read above. The
            // string forms come from getSizeStr; e.g. 5,368,709,120 bytes gives "5.0 GB".
            avaliableSize=getAvailableSize();
            amountSize=getTotalSize();
            avSize=getSizeStr(avaliableSize);
            Totalsize=getSizeStr(amountSize);
        }

        /**
         * Queries StatFs again on every call, so unlike avaliableSize this reflects the current
         * free space.
         */
        public long getAvailableSize(){
            return StorageVolumeUtil.getAvailableSize(mPath);
        }
        public long getTotalSize(){
            return StorageVolumeUtil.getTotalSize(mPath);
        }


        public String getDescription(){
            return mDescription;
        }


        /**
         * Asks StorageManager for the live state of this path instead of using mState, which was
         * read at construction.
         */
        public String getVolumeState(Context context){
            return StorageVolumeUtil.getVolumeState(context,mPath);
        }

        /**
         * The state is compared with Environment.MEDIA_MOUNTED. A failed lookup yields "", so the
         * result is false.
         */
        public boolean isMounted(Context context){
            return getVolumeState(context).equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * Divides by 1024 at most three times with integer division, so fractions are dropped, and
         * appends the unit of the last step. It then puts commas between groups of three digits.
         * E.g. 5,000,000 gives 4882 KiB, then 4 MiB, so "4MiB". 1000 is below 1024, so it gets no
         * suffix and becomes "1,000".
         */
        public static String formatSize(long size) {
            String suffix = null;
            if (size >= 1024) {
                suffix = "KiB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "MiB";
                    size /= 1024;
                    if (size >= 1024) {
                        suffix = "GiB";
                        size /= 1024;
                    }
                }
            }

            StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

            // Insert positions count from the left. Walking down from length-3 keeps the positions
            // still to come valid, because each insert lands to their right. E.g. "1234567" gets
            // commas at 4 and then 1, giving "1,234,567".
            int commaOffset = resultBuffer.length() - 3;
            while (commaOffset > 0) {
                resultBuffer.insert(commaOffset, ",");
                commaOffset -= 3;
            }

            if (suffix != null) {
                resultBuffer.append(suffix);
            }
            return resultBuffer.toString();
        }

        /**
         * The storage id as a decimal string. It is "0" when getStorageId could not be read.
         */
        public String getUniqueFlag(){
            return mStorageId+"";
        }


        @Override
        public String toString() {
            return "MyStorageVolume{" +
                    "\n" +"mStorageId=" + mStorageId +
                    "\n" +", mPath='" + mPath + '\'' +
                    "\n" +", mDescription=" + mDescription +
                    "\n" +", mPrimary=" + mPrimary +
                    "\n" +", mRemovable=" + mRemovable +
                    "\n" +", mEmulated=" + mEmulated +
                    "\n" +", mMtpReserveSpace=" + mMtpReserveSpace +
                    "\n" +", mAllowMassStorage=" + mAllowMassStorage +
                    "\n" +", mMaxFileSize=" + mMaxFileSize +
                    "\n" +", mState='" + mState + '\'' +
                    "\n" +", Totalsize='" + getSizeStr(amountSize) + '\'' +
                    "\n" +", avaliablesize='" + getSizeStr(avaliableSize) + '\'' +
                    '}'+"\n";
        }
    }

    /**
     * Rebuilds the whole volume list on every call. It returns the first entry with a matching
     * storage id, or null if none matches or listing failed.
     */
    public static MyStorageVolume getStorageVolume(Context context,int id){
        List<MyStorageVolume> storageVolumes=getVolumeList(context);
        if (!storageVolumes.isEmpty()){
            for (MyStorageVolume storageVolume:storageVolumes){
                if (storageVolume.mStorageId==id) return storageVolume;
            }
        }
        return null;
    }

    /**
     * Rebuilds the list and keeps the volumes whose live state is mounted. Each check is a
     * separate reflective StorageManager call.
     */
    public static List<MyStorageVolume> getMountedVolumeList(Context context){
        List<MyStorageVolume> list=new ArrayList<>(3);
        List<MyStorageVolume> storageVolumes=getVolumeList(context);
        if (!storageVolumes.isEmpty()){
            for (MyStorageVolume storageVolume:storageVolumes){
                if (storageVolume.isMounted(context)) list.add(storageVolume);
            }
        }
        return list;
    }

    /**
     * getMethod, unlike the constructor's getDeclaredMethod, also finds inherited public methods.
     * Volumes are wrapped in the order the platform returns them. On any exception the trace is
     * printed and the entries built so far are returned; the list is empty if the call itself
     * failed.
     */
    public static List<MyStorageVolume> getVolumeList(Context context) {
        List<MyStorageVolume> list=new ArrayList<>(3);
        StorageManager localStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method method = localStorageManager.getClass().getMethod("getVolumeList");
            Object[] arrayOfObject = (Object[]) method.invoke(localStorageManager);
            for (Object object : arrayOfObject) {
                list.add(new MyStorageVolume(context,object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns "" instead of a value when the reflective lookup or call throws. Otherwise the
     * platform's string is passed through as is.
     */
    public static String getVolumeState(Context context,String path){
        String state="";
        StorageManager localStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method localMethod = localStorageManager.getClass().getMethod("getVolumeState", String.class);
            state = (String)localMethod.invoke(localStorageManager, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }


    /**
     * The constant is the receiver of equals, so a null state gives false instead of throwing.
     */
    public static boolean isStorageVolumeMounted(Context context,String path){
        return Environment.MEDIA_MOUNTED.equals(getVolumeState(context,path));
    }

    /**
     * Picks the largest binary unit the size reaches and keeps one decimal by scaling by 10,
     * rounding and dividing by 10. E.g. 1,536 bytes gives 15360/1024 = 15, which is "1.5 KB", and
     * 1,572,864 bytes gives "1.5 MB". A negative size falls through every branch and keeps "0 B".
     */
    public static String getSizeStr(long size){
        String sizeStr="0 B";
        try {
            if(size>=1024*1024*1024){
                sizeStr=(Math.round(size*10/(1024*1024*1024))/((float)10))+" GB";
            }else if(size>=1024*1024){
                sizeStr=(Math.round(size*10/(1024.0*1024))/((float)10))+" MB";
            }else if(size>=1024){
                sizeStr=(Math.round(size*10/1024)/((float)10))+" KB";
            }else if (size>=0){
                sizeStr=size+" B";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizeStr;
    }


    /**
     * Below one hour the duration is formatted as MM:SS, and from one hour up as HH:MM:SS. Zero or
     * a negative value gives "00:00". E.g. 3725 seconds is 62 minutes, so it splits into 1 hour, 2
     * minutes and 5 seconds, giving "01:02:05".
     */
    public static String secToTime(int second) {
        String timeString="00:00";

        if (second <= 0) {
            return timeString;
        } else {
            int minute = second / 60;
            if (minute < 60) {
                int remainSecond = second % 60;
                timeString = unitFormat(minute) + ":" + unitFormat(remainSecond);
            } else {
                int hour = minute / 60;
                // 100 hours or more is capped at the fixed string; 99 hours still prints normally.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                int remainSecond=second - hour * 3600 - minute * 60;
                timeString = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(remainSecond);
            }
        }
        return timeString;
    }
    /**
     * Pads 0 to 9 to two digits. Negative values and values of 10 or more are returned as they
     * are.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
