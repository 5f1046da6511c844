/*
 * Keeps per-category clean totals and a 0–100 device score in one process-wide instance. addScore
 * records the amounts for one clean category and then saves a new last score to the application's
 * preference store. getScore reads that saved value back, capped at 100. oldScore captures the
 * score as it stood before the latest addScore, so callers can show a change.
 */
package cn.com.dravibex.appclean.utils;

import cn.com.dravibex.appclean.MyApplication;

import java.util.concurrent.atomic.AtomicLong;

public class CleanSizeAndScoreUtil {
    public CleanSize qqSize = new CleanSize();
    public CleanSize weiSize = new CleanSize();
    public CleanSize lajiSize = new CleanSize();
    public CleanSize jiangWenSize = new CleanSize();

    public CleanSize jiaSuSize = new CleanSize();

    /**
     * An allSize of -1 means no total has been reported yet. While it is -1, allCleaned stays
     * false whatever was cleaned. Otherwise allSize is what the last clean started from and
     * allCleanedSize what it took, so allCleaned tells whether that clean left nothing.
     */
    public class CleanSize{
        /**
         * Atomic fields allow cross-thread reads; lastCleanSize is a plain long.
         */
        public AtomicLong allSize = new AtomicLong(-1);
        public long lastCleanSize = 0;
        public AtomicLong allCleanedSize = new AtomicLong(0);

        public boolean allCleaned(){
            Logs.log("allCleaned:["+((allSize.get() != -1 && allSize.get() <= allCleanedSize.get()))+"] all"+allSize.get()+", allcleaned:"+allCleanedSize.get());
            return (allSize.get()!=-1 && allSize.get()<=allCleanedSize.get());
        }
    }

    public final float defaultScore =40;
    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
     */
    public final long defaultScoreAvailableTime = 10 * 60 * 1000;

    public CleanSizeAndScoreUtil(){}

    public static CleanSizeAndScoreUtil getInstance(){
        // Holder idiom: the instance is created when _Holder is first loaded, on the first
        // getInstance call, and JVM class initialisation makes that creation happen once.
        return _Holder.instance;
    }

    private static class _Holder{
        static CleanSizeAndScoreUtil instance = new CleanSizeAndScoreUtil();
    }

    float oldScore = defaultScore;
    public float getOldScore(){
        if (oldScore > 100){
            oldScore = 100;
        }
        return oldScore;
    }

    /**
     * Caps only the returned value and writes nothing back; a stored 120 reads as 100.
     */
    public float getScore(){
        float s = MyApplication.getApplication().getMyPreference().getLastScore();
        s = s > 100 ? 100 : s;
        return s;
    }

    private int peerCleanScore = 10;
    public void addScore(Utils.CLEANTYPE type,long all,long checked){
        Logs.log("addScore:"+type+"all:"+all+",check:"+checked);
        // Captured before the new score is saved, so getOldScore returns the score as it was
        // before this clean.
        oldScore = getScore();
        if(type==Utils.CLEANTYPE.APK||type == Utils.CLEANTYPE.BIGFILE){//apk,bigFile什么都不加
        }else{
            // WEIXIN, QQ and LAJI overwrite all three fields with this clean's figures, while
            // JIASU and JIANGWEN add checked to a running cleaned total. Any other type still
            // reaches the scoring below without updating a size.
            if(type==Utils.CLEANTYPE.WEIXIN){
                weiSize.allSize.set(all);
                weiSize.lastCleanSize = checked;
                weiSize.allCleanedSize.set(checked);
            }else if(type==Utils.CLEANTYPE.QQ){
                qqSize.allSize.set(all);
                qqSize.lastCleanSize = checked;
                qqSize.allCleanedSize.set(checked);
            }else if(type==Utils.CLEANTYPE.LAJI){
                lajiSize.allSize.set(all);
                lajiSize.lastCleanSize = checked;
                lajiSize.allCleanedSize.set(checked);
            }else if(type==Utils.CLEANTYPE.JIASU){
                jiaSuSize.allSize.set(all);
                jiaSuSize.allCleanedSize.addAndGet(checked);
            }else if(type==Utils.CLEANTYPE.JIANGWEN){
                jiangWenSize.allSize.set(all);
                jiangWenSize.allCleanedSize.addAndGet(checked);
            }
            float s;
            // A finished junk clean sets 100; for example all=500 and checked=500 makes
            // lajiSize.allCleaned() true. Otherwise the score grows by 10 but tops out below 100:
            // 85 becomes 95, while 95 would give 105 and is saved as 90.
            if(lajiSize.allCleaned()){
                s = 100;
                MyApplication.getApplication().getMyPreference().saveLastScore(s);
            }else{
                s = getScore() + peerCleanScore;
                s = s>=100?90:s;
                MyApplication.getApplication().getMyPreference().saveLastScore(s);
            }
        }
    }

}
