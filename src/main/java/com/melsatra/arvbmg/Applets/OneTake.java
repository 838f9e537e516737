/*
 * Produces a camera orientation quaternion for each timestamp across a cut between two takes, and
 * a roll angle that sweeps one full turn. The constructor precomputes per-take orientations from
 * recorded forward-direction keyframes and from the stabilizer's render-camera angles.
 * getOrientation follows the keyframes until just before the cut, then slerps from the last
 * keyframe result toward the second take's camera orientation, then holds that orientation. The
 * slerp reads slot 0 of mAnimationEndInfos, which earlier getOrientation calls overwrite, so
 * timestamps are expected to arrive in increasing order.
 */
package com.melsatra.arvbmg.Applets;

import com.melsatra.arvbmg.util.QuaternionfUtil;
import com.melsatra.graphicpath.render.util.Stabilizer;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class OneTake {
    private static final String TAG = "OneTake";
    /**
     * Per take, the inverted keyframe orientation at getFirstLastForwardDiretionMs(); may hold
     * null when the keyframes don't cover that time.
     */
    private Quaternionf[] mFirstLastForwardDirectionQuats;
    /**
     * Per take, the orientation built from the stabilizer's camera 1 Euler angles at the second
     * take's start time; never null.
     */
    private Quaternionf[] mSecOneTakeStartQuats;
    /**
     * Keyframe orientation at the first take's end with its yaw turned by π.
     */
    private Quaternionf[] mFirstEndDirectionInvertQuats;//firstEndOneTake四维方向
    /**
     * Keyframe orientation at the end of the third after-animation of each take.
     */
    private Quaternionf[] mSecStartDirectionQuats;

    private Quaternionf[] mAnimationEndQuat;

    private double lastRatio = 0;
    /**
     * Set through setJumpCutDurationMs and read through getDelta(); subtracted from the elapsed
     * time in the later slerp segments of getOrientation.
     */
    private double jumpCutDurationMs;

    private double[] mActualLastPartTimeMs;//ms
    private OneTakeTimeInfo[] mOneTakeTimeInfos;
    private ForwardDirectionOrientation[] mForwardDirectionOrientations;
    private Quaternionf[] mActualLastQuat;

    private double mStartRollTimeMs;
    private double mRollDurationTimeMs;

    /**
     * The duration becomes the divisor in getRoll, so it needs to be non-zero.
     */
    public void setRollTimeInfo(double rollStartTimeMs,double rollDurTimeMs){
        mStartRollTimeMs = rollStartTimeMs;
        mRollDurationTimeMs = rollDurTimeMs;
    }

    private AnimationEndInfo[] mAnimationEndInfos;
    /**
     * Tolerance of 1e-6 ms, shared by greateEqual, lessEqual and syncRatio.
     */
    private boolean equal(double a, double b) {
        return Math.abs(a - b) < 1e-6;
    }

    private double getDelta() {
        return jumpCutDurationMs;
    }

    /**
     * Index constants for the mAnimationEndInfos slots; TOTAL_COUNT sizes the per-part arrays.
     */
    public static final class AnimationPart {
        public static final int TOTAL_COUNT = 5;
        public static final int FORWRARD_DIRECTION = 0;
        public static final int BEFORE_ONE_TAKE_ANIMATION = 1;
        public static final int AFTER_ONE_TAKE_ANIMATION = 2;
        public static final int AFTER_ONE_TAKE_ANIMATION2 = 3;
        public static final int AFTER_ONE_TAKE_ANIMATION3 = 4;
    }

    /**
     * The last orientation produced in one part, and the timestamp it was produced for.
     */
    public static final class AnimationEndInfo{
        private double mEndTimeMs;
        private Quaternionf mEndQuat;
    }

    /**
     * Index is an AnimationPart constant; getOrientation only reads slot 0.
     */
    private Quaternionf getLastQuat(int index){
        return mAnimationEndInfos[index].mEndQuat;
    }

    private double getLastTimeMs(int index){
        return mAnimationEndInfos[index].mEndTimeMs;
    }

    /**
     * Replaces the array with a fresh one, so all entries are back to 0.
     */
    private void restAllTime() {
        mActualLastPartTimeMs = new double[AnimationPart.TOTAL_COUNT];
    }

    /**
     * Time layout of one take pair: where the first take ends, where the second starts, the
     * cutscene between them and the lengths of the animations around it. All values are in ms.
     */
    public static final class OneTakeTimeInfo {
        private double mCutSceneDurationMs = 0;//切换镜头 时间
        private double mFrameInterval;//ms 帧间隔
        private double mAnimationTimeScale;
        /**
         * Stored and handed back by reference through the getter and setter only.
         */
        private double[] mStartQuatXYZW;

        private double mBeforeOneTakeAnimationMs = 500;//ms

        private double mFirstOneTakeEndTimeMs = 0;
        private double mSecOneTakeStartMs = 0;
        private double mAfterOneTakeAnimationMs = 1000;//ms
        private double mAfterOneTakeAnimationMs2 = 500;//ms
        private double mAfterOneTakeAnimationMs3 = 1000;//ms

        /**
         * Returns the same value as getAfterOneTakeAnimationMs().
         */
        public double getAfterAnimationDuration(){
            return mAfterOneTakeAnimationMs ;
        }

        /**
         * Includes the whole cutscene. With the defaults and a 200 ms cutscene this is 500 + 200 =
         * 700.
         */
        public double getBeforeAnimationDuration(){
            return mBeforeOneTakeAnimationMs + mCutSceneDurationMs;
        }

        public double getAfterAnimationDuration2(){
            return mAfterOneTakeAnimationMs2;
        }

        public double getAfterAnimationDuration3(){
            return mAfterOneTakeAnimationMs3;
        }

        public double getAfterOneTakeAnimationMs() {
            return mAfterOneTakeAnimationMs;
        }

        public double getBeforeOneTakeAnimationMs() {
            return mBeforeOneTakeAnimationMs;
        }

        public double getCutSceneDurationMs() {
            return mCutSceneDurationMs;
        }

        /**
         * Keyframe following ends this long before the first take ends. Example: end 5000,
         * before-animation 500, cutscene 200 gives 5000 − 500 − 100 = 4400.
         */
        public double getFirstLastForwardDiretionMs() {
            return mFirstOneTakeEndTimeMs - mBeforeOneTakeAnimationMs - mCutSceneDurationMs/2;
        }
        /**
         * Same value as getFirstLastForwardDiretionMs(), because 2f is widened to the exact double
         * 2. getOrientation and the constructor's slot 0 seed use this variant.
         */
        public double getFirstLastForwardDiretionMs2() {
            return mFirstOneTakeEndTimeMs - mBeforeOneTakeAnimationMs - ((double)(mCutSceneDurationMs)/2f);
        }

        public double getFirstOneTakeEndTimeMs() {
            return mFirstOneTakeEndTimeMs;
        }

        public double getFrameInterval() {
            return mFrameInterval;
        }

        /**
         * The three end times chain onto one another. Example: second start 8000 with a 200 ms
         * cutscene gives 8100; adding the default durations gives 9100, 9600 and 10600.
         */
        public double getSecOneTakeEndAnimationMs() {
            return getSecOneTakeStartWithCutscene() + mAfterOneTakeAnimationMs;
        }

        public double getSecOneTakeEndAnimationMs2() {
            return getSecOneTakeEndAnimationMs() + mAfterOneTakeAnimationMs2;
        }

        public double getSecOneTakeEndAnimationMs3() {
            return getSecOneTakeEndAnimationMs2() + mAfterOneTakeAnimationMs3;
        }

        public double getSecOneTakeStartMs() {
            return mSecOneTakeStartMs;
        }

        /**
         * Half of the cutscene is placed after the second take's start, and the other half comes
         * out of getFirstLastForwardDiretionMs().
         */
        public double getSecOneTakeStartWithCutscene() {
            return mSecOneTakeStartMs + ((double)(mCutSceneDurationMs)/2f);
        }

        public double[] getStartQuatXYZW() {
            return mStartQuatXYZW;
        }

        public void setAfterOneTakeAnimationMs(double afterOneTakeAnimationMs) {
            this.mAfterOneTakeAnimationMs = afterOneTakeAnimationMs;
        }

        public void setBeforeOneTakeAnimationMs(double beforeOneTakeAnimationMs) {
            this.mBeforeOneTakeAnimationMs = beforeOneTakeAnimationMs;
        }

        public void setCutSceneDurationMs(double cutSceneDurationMs) {
            this.mCutSceneDurationMs = cutSceneDurationMs;
        }

        public void setFirstOneTakeEndTimeMs(double firstOneTakeEndTimeMs) {
            this.mFirstOneTakeEndTimeMs = firstOneTakeEndTimeMs;
        }

        public void setFrameInterval(double mFrameInterval) {
            this.mFrameInterval = mFrameInterval;
        }

        public void setSecOneTakeStartMs(double secOneTakeStartMs) {
            this.mSecOneTakeStartMs = secOneTakeStartMs;
        }

        /**
         * Keeps the caller's array itself.
         */
        public void setStartQuatXYZW(double[] mStartQuatXYZW) {
            this.mStartQuatXYZW = mStartQuatXYZW;
        }
    }

    /**
     * How long the turn continues after getSecOneTakeStartWithCutscene(). The same value is also
     * added to the slerp denominator.
     */
    private double mSecStartPlusTime = 500;//转身多少ms结束

    /**
     * One keyframe. quat holds x, y, z, w in that order. getForwardDirection assumes the keyframes
     * are sorted by ascending srcTimeMs.
     */
    public static final class ForwardDirectionOrientation {
        public float[] quat;
        public double srcTimeMs;//ms

        public float[] getQuat() {
            return quat;
        }

        public double getSrcTimeMs() {
            return srcTimeMs;
        }

        public void setQuat(float[] quat) {
            this.quat = quat;
        }

        public void setSrcTimeMs(double srcTimeMs) {
            this.srcTimeMs = srcTimeMs;
        }
    }


    /**
     * Both arrays must be non-null. Each take is resolved once here, so later changes to timeInfos
     * or to the keyframes do not reach these cached quaternions.
     */
    public OneTake(OneTakeTimeInfo[] timeInfos, ForwardDirectionOrientation[] directionOrientations, Stabilizer stabilizer) {
        final int oneTakeCount = timeInfos.length;

        mOneTakeTimeInfos = timeInfos;
        mForwardDirectionOrientations = directionOrientations;
        mSecOneTakeStartQuats = new Quaternionf[oneTakeCount];
        mFirstLastForwardDirectionQuats = new Quaternionf[oneTakeCount];
        mFirstEndDirectionInvertQuats = new Quaternionf[oneTakeCount];
        mSecStartDirectionQuats = new Quaternionf[oneTakeCount];


        // There is one slot per AnimationPart constant, indexed by those constants. Slot 0 is
        // seeded below; the other slots start at time 0 with a null quat.
        mAnimationEndInfos = new AnimationEndInfo[AnimationPart.TOTAL_COUNT];

        // Each slot gets its own object so that later code can set its fields in place.
        for (int i = 0; i < AnimationPart.TOTAL_COUNT; ++i){
            mAnimationEndInfos[i] = new AnimationEndInfo();
        }


        for (int i = 0; i < oneTakeCount; ++i) {
            final OneTakeTimeInfo timeInfo = mOneTakeTimeInfos[i];
            mFirstLastForwardDirectionQuats[i] = getForwardDirection(timeInfo.getFirstLastForwardDiretionMs());

            // The last argument selects camera 1 of the stabilizer.
            mSecOneTakeStartQuats[i] = getLenDirection(stabilizer,timeInfo.getSecOneTakeStartMs(),1);

            // In the resulting vector, x is pitch and y is yaw.
            Vector3f firstEndOneTake = QuaternionfUtil.QuatToEuler(getForwardDirection(timeInfo.getFirstOneTakeEndTimeMs()));//firstEnd时要镜头方向

            String info = " org vec3f yaw " + firstEndOneTake.y + " pitch " + firstEndOneTake.x;

            // turn the yaw around, wrapped into [0, 2π]
            firstEndOneTake.y += Math.PI;
            if(firstEndOneTake.y > 2 * Math.PI){
                firstEndOneTake.y = (float) (firstEndOneTake.y - 2 * Math.PI);
            }

            mFirstEndDirectionInvertQuats [i]= QuaternionfUtil.EulerToEuQaut(firstEndOneTake);

            // Can be null when this time lies outside the keyframe range.
            mSecStartDirectionQuats[i] = getForwardDirection(timeInfo.getSecOneTakeEndAnimationMs3());

        }

        // Seeds slot 0 so that a slerp requested before any keyframe-segment call starts from the
        // boundary time. The stabilizer orientation is used when the keyframes don't cover that
        // time.
        if (oneTakeCount > 0) {
            mAnimationEndInfos[AnimationPart.FORWRARD_DIRECTION].mEndQuat = mFirstLastForwardDirectionQuats[0] != null ? mFirstLastForwardDirectionQuats[0] : mSecOneTakeStartQuats[0];
            mAnimationEndInfos[AnimationPart.FORWRARD_DIRECTION].mEndTimeMs = mOneTakeTimeInfos[0].getFirstLastForwardDiretionMs2();
        }

        String info = " mForwardDirectionOrientations len " + mForwardDirectionOrientations.length+" mOneTakeTimeInfos len "+ mOneTakeTimeInfos.length;
    }

    /**
     * Finds the first keyframe pair with t_i ≤ srcTimeMs < t_{i+1} and slerps between them.
     * Example: t_i = 1000, t_{i+1} = 1500 and srcTimeMs = 1200 give a ratio of 0.4. Returns null
     * with fewer than two keyframes, before the first keyframe, or at or after the last one. Pairs
     * with equal times never match, so the ratio division never sees zero.
     */
    private Quaternionf getForwardDirection(double srcTimeMs) {
        Quaternionf quaternionf = null;
        if (mForwardDirectionOrientations.length > 0) {
            for (int i = 0; i < mForwardDirectionOrientations.length - 1; i++) {
                double firstTime = mForwardDirectionOrientations[i].getSrcTimeMs();
                double secondTime = mForwardDirectionOrientations[i + 1].getSrcTimeMs();
                if (greateEqual(srcTimeMs, firstTime) && srcTimeMs < secondTime) {
                    double ratio = (srcTimeMs - firstTime) / (secondTime - firstTime);

                    float[] firstQuatFloat = mForwardDirectionOrientations[i].getQuat();
                    quaternionf = new Quaternionf(firstQuatFloat[0], firstQuatFloat[1], firstQuatFloat[2], firstQuatFloat[3]);
                    // A time on a keyframe, within tolerance, takes that keyframe's quaternion
                    // directly.
                    if(!equal(srcTimeMs,firstTime)) {
                        float[] secondQuatFloat = mForwardDirectionOrientations[i + 1].getQuat();
                        Quaternionf secondQuat = new Quaternionf(secondQuatFloat[0], secondQuatFloat[1], secondQuatFloat[2], secondQuatFloat[3]);
                        String info = "ratio " + ratio + " srcTimeMs " + srcTimeMs + " firstTime " + firstTime + " secondTime " + secondTime;
                        // The slerp writes into a new object, which replaces quaternionf.
                        quaternionf = quaternionf.slerp(secondQuat, (float)ratio, new Quaternionf());
                    }

                    // Inverts in place. This only touches a quaternion built here, never the
                    // keyframe arrays.
                    quaternionf.invert();
                    break;
                }
            }
        }
        if(null == quaternionf )    {
            String info = "find error srcTimeMs " + srcTimeMs;
        }
        return quaternionf;
    }

    private Quaternionf getLenDirection(Stabilizer stabilizer,double timeMs,int camera){
        Vector3f eularForCamera = stabilizer.getEulerAnglesForRenderCamera(timeMs,camera);
        String info = "FaceOff startTimeMs " + timeMs + " pitch " + eularForCamera.x + " yaw " + eularForCamera.y + " roll " + eularForCamera.z;
        // Applies yaw, then pitch, then roll to the identity rotation.
        Quaternionf quaternionf = new Quaternionf().rotateYXZ(eularForCamera.y, eularForCamera.x, eularForCamera.z);
        return quaternionf;
    }

    private double getSecStartPlusTime(){
        return mSecStartPlusTime;
    }

    private boolean greateEqual(double A,double B){
        return (A > B || equal(A,B));
    }

    private boolean lessEqual(double A,double B){
        return (A < B || equal(A,B));
    }

    /**
     * Clamps to [0, 1]. Values within 1e-6 of either bound snap to that bound.
     */
    private double syncRatio(double ratio){
        double result = ratio;
        if(lessEqual(result,0)){
            String info = " force before animation ratio from " + ratio + " to 1.0";
            result = 0;
        }else if(greateEqual(result, 1)){
            String info = " force before animation ratio from " + ratio + " to 1.0";
            result = 1;
        }
        return result;
    }

    /**
     * Returns null when there are no takes, or when the keyframe segment has no matching keyframe
     * pair.
     */
    public Quaternionf getOrientation(double timestampMs) {
        String info = " timestampMs " + timestampMs;
        Quaternionf finalOrientation = null;
        int oneTakeCount = mOneTakeTimeInfos.length;

        if (oneTakeCount > 0) {
            // Only the first take's timing is consulted.
            OneTakeTimeInfo nowOneTakeTimeInfo = mOneTakeTimeInfos[0];
            double ratio = 0;
            int index = -1;



            double firstLastForwardDiretionMsWithCutscene = nowOneTakeTimeInfo.getFirstLastForwardDiretionMs2();
            double secStartWithCutscene = nowOneTakeTimeInfo.getSecOneTakeStartWithCutscene();
            double secStartWithCutscenePlus = secStartWithCutscene + getSecStartPlusTime();
            // Four segments are selected in order. Example: boundaries 4400 and 8100, with 8600
            // once the 500 ms extension is added, and a slerp denominator of 700 + 500 = 1200.
            if (lessEqual(timestampMs, firstLastForwardDiretionMsWithCutscene)) {
                finalOrientation = getForwardDirection(timestampMs);
                index = AnimationPart.FORWRARD_DIRECTION;
            } else if (lessEqual(timestampMs, secStartWithCutscene)) {

                index = 1;

                // This is the half-cutscene just before getSecOneTakeStartWithCutscene(), where
                // the jump-cut delta is already subtracted.
                if (timestampMs > nowOneTakeTimeInfo.getSecOneTakeStartMs()) {
                    info = " error before timestampMs " + timestampMs + " oneTakeTimeInfo.getSecOneTakeStartMs() " + nowOneTakeTimeInfo.getSecOneTakeStartMs();
                    ratio = (timestampMs - getLastTimeMs(0) - getDelta()) / (nowOneTakeTimeInfo.getBeforeAnimationDuration() + getSecStartPlusTime());
                    info = "force new before_one_take_animation ratio " + ratio;
                    ratio = syncRatio(ratio);
                    // Slerp writes into a new object, so the quaternion stored in slot 0 stays
                    // unchanged.
                    finalOrientation = getLastQuat(0).slerp(mSecOneTakeStartQuats[0], (float) ratio, new Quaternionf());
                } else {
                    // Example: slot 0 time 4400 and timestamp 5000 give (5000 − 4400) / 1200 =
                    // 0.5. At 5600 or later the ratio clamps to 1.
                    ratio = (timestampMs - getLastTimeMs(0)) / (nowOneTakeTimeInfo.getBeforeAnimationDuration() + getSecStartPlusTime());
                    info = " before_one_take_animation ratio "+ratio;
                    ratio = syncRatio(ratio);
                    finalOrientation = getLastQuat(0).slerp(mSecOneTakeStartQuats[0], (float) ratio, new Quaternionf());
                }

            } else if(lessEqual(timestampMs, secStartWithCutscenePlus)){
                index = 1;
                ratio = (timestampMs - getLastTimeMs(0) - getDelta()) / (nowOneTakeTimeInfo.getBeforeAnimationDuration() + getSecStartPlusTime());
                info = "new before_one_take_animation ratio " + ratio;
                ratio = syncRatio(ratio);
                finalOrientation = getLastQuat(0).slerp(mSecOneTakeStartQuats[0], (float) ratio, new Quaternionf());
            }else{
                // After the extension the orientation is held. The cached array element itself is
                // returned on every such call, and index stays −1, so no slot is updated.
                finalOrientation = mSecOneTakeStartQuats[0];
            }

            // Slot 0 keeps the last forward orientation and its time, where the turn starts from;
            // slot 1 (BEFORE_ONE_TAKE_ANIMATION) the last one produced in the slerp segments.
            if(index != -1 && finalOrientation != null) {
                mAnimationEndInfos[index].mEndQuat = finalOrientation;
                mAnimationEndInfos[index].mEndTimeMs = timestampMs;
            }

        }
        return finalOrientation;
    }

    // 转圈圈
    public double getRoll(double timeMs){
        // Example: start 1000, duration 2000 and timeMs 1500 give a ratio of 0.25, so the roll is
        // π/2.
        double ratio =  (timeMs - mStartRollTimeMs)/ mRollDurationTimeMs;
        ratio = syncRatio(ratio);
        return (2 * Math.PI) * ratio;
    }

    /**
     * The delta is subtracted from the elapsed time from the second take's start onward, which
     * delays the turn by that many ms.
     */
    public void setJumpCutDurationMs( double deltaMs) {
        this.jumpCutDurationMs = deltaMs;
    }

}
