/*
 * Stacks four inflated card views in a FrameLayout and lets the user drag the front card; each
 * card sits one slot deeper than the next, with wider margins, lower translation Z and its own
 * tilt. The cards list runs from back (index 0) to front (last index), and each CardWrapper keeps
 * a resting slot and the current params that touch handling and animators change. onTouchEvent
 * feeds finger deltas to moveCards, which moves the front card and eases the others toward the
 * next slot by the fraction from getDragProgress. On release, progress below 1 animates every card
 * back to its slot, while progress 1 flings the front card away and shifts the rest forward. A
 * fifth card may be inserted at the back during a gesture, and the list is back to four cards when
 * either animation finishes.
 */
package com.valrira.student.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.student.R;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class CardGroupView extends FrameLayout {

    /**
     * Each slot deeper in the stack adds 10dp of margin on every side, on top of the 60dp in
     * MARGINPRENT that every slot shares.
     */
    public static final int MARGINPER = 10;
    public static final int MARGINPRENT = 60;
    public static final int COUNT = 4;
    /**
     * Slot i (0 = back) rests at Z of ZPER*(i+1), which gives 5, 10, 15 and 20, and a full drag
     * lifts every card by one more step.
     */
    public static final float ZPER = 5f;
    //View未堆叠时的角度，可依需求设置
    public static final float[] ANGLES = {-5, 7, -7, 0};

    private List<CardWrapper> cards = new ArrayList<CardWrapper>();
    /**
     * Index into ANGLES for the next card inserted at the back. addTopCard wraps it to 0 once it
     * reaches COUNT, and removeTopCard steps it back, wrapping to 3 below 0.
     */
    private int topIndex = 3;
    /**
     * Measured in dp. moveCards lets the front card move sideways only once its bottom margin
     * passes this value minus 20dp, and lets it move vertically while off-centre only beyond the
     * full value.
     */
    private int dismissThreshold = 283;

    /**
     * Filled from the cached user data when the first card is built, then reused for every later
     * card.
     */
    public String avatarUrl = null;

    //下方堆叠卡片的最底边坐标值
    private int stackBottomY;

    private boolean isLocked;

    private long downTime;

    private int lastX;

    private int lastY;

    private boolean isDragging;


    /**
     * Non-null while the return-to-slot animation runs; its end listener clears it, and
     * ACTION_DOWN cancels it.
     */
    private AnimatorSet resetAnimator;

    /**
     * Non-null while a fling-out runs; moveCards is skipped and no second fling starts until its
     * end listener clears it.
     */
    private AnimatorSet dismissAnimator;

    private Context context;

    public CardGroupView(@NonNull Context mContext) {
        this(mContext, null);
    }

    public CardGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initCards();
    }

    /**
     * Pairs a card view with two sets of params: originalParams is the resting slot that the reset
     * animation returns to, and currentParams is what drags and animators change and push to the
     * view.
     */
    public class CardWrapper {

        private View cardView;
        private CardLayoutParams originalParams;
        private CardLayoutParams currentParams;

        public CardWrapper(View cardView, CardLayoutParams cardLp) {
            this.cardView = cardView;
            currentParams = cardLp;
            // 记录原始位置
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Copies the margins into a fresh LayoutParams, so later in-place edits to the current
            // params leave the recorded slot unchanged.
            params.setMargins(CardLayoutParams.getLayoutParams(cardLp).leftMargin, CardLayoutParams.getLayoutParams(cardLp).topMargin,
                    CardLayoutParams.getLayoutParams(cardLp).rightMargin, CardLayoutParams.getLayoutParams(cardLp).bottomMargin);
            originalParams = new CardLayoutParams(CardLayoutParams.getAngle(cardLp), CardLayoutParams.getZ(cardLp), params);
            // 初始布局
            cardView.setTranslationZ(CardLayoutParams.getZ(cardLp));
            cardView.setRotation(CardLayoutParams.getAngle(cardLp));
            cardView.setLayoutParams(CardLayoutParams.getLayoutParams(cardLp));
        }

        public static View getCardView(CardWrapper mCardWrapper) {
            return mCardWrapper.cardView;
        }

        public static CardLayoutParams getOriginalParams(CardWrapper mCardWrapper) {
            return mCardWrapper.originalParams;
        }

        public static CardLayoutParams getCurrentParams(CardWrapper mCardWrapper) {
            return mCardWrapper.currentParams;
        }

        public static CardLayoutParams setCurrentParams(CardWrapper mCardWrapper, CardLayoutParams currentParams) {
            mCardWrapper.currentParams = currentParams;
            return currentParams;
        }

        public void applyLayout(CardLayoutParams layoutParams) {
            cardView.setLayoutParams(CardLayoutParams.getLayoutParams(currentParams));
        }
    }

    /**
     * Bundles a card's rotation, translation Z and margins so that one animator can interpolate
     * all three together.
     */
    public class CardLayoutParams {

        private float angle, z;
        private LayoutParams layoutParams;

        public CardLayoutParams(float angle, float z, LayoutParams lp) {
            this.angle = angle;
            this.z = z;
            this.layoutParams = lp;
        }

        public static LayoutParams getLayoutParams(CardLayoutParams mCardLayoutParams) {
            return mCardLayoutParams.layoutParams;
        }

        public static float getZ(CardLayoutParams mCardLayoutParams) {
            return mCardLayoutParams.z;
        }

        public static float setZ(CardLayoutParams mCardLayoutParams, float z) {
            mCardLayoutParams.z = z;
            return z;
        }

        public static float addZ(CardLayoutParams mCardLayoutParams, float z) {
            mCardLayoutParams.z += z;
            return mCardLayoutParams.z;
        }

        public static float getAngle(CardLayoutParams mCardLayoutParams) {
            return mCardLayoutParams.angle;
        }

        public static float setAngle(CardLayoutParams mCardLayoutParams, float angle) {
            mCardLayoutParams.angle = angle;
            return angle;
        }
    }

    /**
     * Interpolates each margin, Z and angle linearly; for example, a left margin going from 100 to
     * 200 at fraction 0.5 gives 150. Z and angle are truncated to whole numbers. The results are
     * written back into startValue before a new object sharing start's LayoutParams is returned,
     * so the start params move with the animation and the next frame interpolates from there.
     */
    public class CardLayoutParamsEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            CardLayoutParams start = (CardLayoutParams) startValue;
            CardLayoutParams end = (CardLayoutParams) endValue;
            int leftMargin = (int) (CardLayoutParams.getLayoutParams(start).leftMargin + (CardLayoutParams.getLayoutParams(end).leftMargin - CardLayoutParams.getLayoutParams(start).leftMargin) * fraction);
            int rightMargin = (int) (CardLayoutParams.getLayoutParams(start).rightMargin + (CardLayoutParams.getLayoutParams(end).rightMargin - CardLayoutParams.getLayoutParams(start).rightMargin) * fraction);
            int topMargin = (int) (CardLayoutParams.getLayoutParams(start).topMargin + (CardLayoutParams.getLayoutParams(end).topMargin - CardLayoutParams.getLayoutParams(start).topMargin) * fraction);
            int bottomMargin = (int) (CardLayoutParams.getLayoutParams(start).bottomMargin + (CardLayoutParams.getLayoutParams(end).bottomMargin - CardLayoutParams.getLayoutParams(start).bottomMargin) * fraction);
            int z = (int) (CardLayoutParams.getZ(start) + (CardLayoutParams.getZ(end) - CardLayoutParams.getZ(start)) * fraction);
            float angle = (int) (CardLayoutParams.getAngle(start) + (CardLayoutParams.getAngle(end) - CardLayoutParams.getAngle(start)) * fraction);

            CardLayoutParams.getLayoutParams(start).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            CardLayoutParams.setZ(start, z);
            CardLayoutParams.setAngle(start, angle);
            return new CardLayoutParams(CardLayoutParams.getAngle(start), CardLayoutParams.getZ(start), CardLayoutParams.getLayoutParams(start));
        }
    }


    /**
     * Inflates one card and loads the avatar as a white-bordered circle. If no URL is set and the
     * cache holds no user data, the avatar view stays as inflated. Inflating with a null root
     * drops the XML root's layout attributes, so callers supply the params.
     */
    private View createCardView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_card_weekly_publication, null);
        ImageView ivAvatar = view.findViewById(R.id.iv_ava);
        if (avatarUrl == null) {
            PersonalBean userData = (PersonalBean) CacheUtils.getObject(context, "USER_DATA");
            if (userData != null) {
                avatarUrl = userData.getAvatar();
            }
        }
        if (avatarUrl != null) {
            ImageManager.getInstance().loadCircleImageWithBorder(avatarUrl, ivAvatar, Color.parseColor("#ffffffff"));
        }
        return view;
    }

    /**
     * Animates every card from its current params back to its original slot over 1000ms and
     * returns the running set. When the front card's animator ends, removeTopCard drops any back
     * card added during the drag.
     */
    private AnimatorSet animateResetCards() {

        final CardWrapper lastCard = cards.get(cards.size() - 1);

        AnimatorSet set = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        for (int i = 0; i < cards.size(); i++) {
            CardWrapper card = cards.get(i);
            ValueAnimator anim = ObjectAnimator.ofObject(new CardLayoutParamsEvaluator(), CardWrapper.getCurrentParams(card), CardWrapper.getOriginalParams(card));
            animatorList.add(anim);
        }

        // The front card is last in both cards and animatorList, so this animator is the one
        // driving it; the other animators have no listener and act only through the evaluator
        // writing into their current params.
        ValueAnimator lastCardReset = (ValueAnimator) animatorList.get(animatorList.size() - 1);
        lastCardReset.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CardLayoutParams layout = (CardLayoutParams) animation.getAnimatedValue();
                CardWrapper.setCurrentParams(lastCard, layout);
                CardWrapper.getCardView(lastCard).setLayoutParams(CardLayoutParams.getLayoutParams(layout));
                CardLayoutParams.setZ(CardWrapper.getCurrentParams(lastCard), CardLayoutParams.getZ(layout));
                CardWrapper.getCardView(lastCard).setTranslationZ(CardLayoutParams.getZ(layout));
            }
        });

        lastCardReset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeTopCard();
                resetAnimator = null;
            }
        });

        set.playTogether(animatorList);
        set.setDuration(1000);
        set.start();

        return set;
    }

    /**
     * Flings the front card off screen over 500ms while every other card moves one slot forward,
     * and returns the running set.
     */
    private AnimatorSet animateDismissCards() {

        // A fast flick may skip the half-progress move; make sure a card waits at the back.
        if (cards.size() <= COUNT) {
            addTopCard();
        }
        //监听拖动的卡片
        final CardWrapper lastCard = cards.get(cards.size() - 1);

        AnimatorSet set = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        //底部堆叠的卡片各前移一层
        for (int i = 0; i < cards.size() - 1; i++) {
            CardWrapper card = cards.get(i);
            CardLayoutParams cardLayout = CardWrapper.getOriginalParams(card);

            // Moves this card's recorded slot one step forward for good. For example, slot 2 at
            // 80/80/80/140dp margins and Z 15 becomes 70/70/70/150dp and Z 20, which is exactly
            // the front slot, so later resets return it there.
            cardLayout.layoutParams.leftMargin -= DensityUtil.dip2px(context, 10);
            cardLayout.layoutParams.rightMargin -= DensityUtil.dip2px(context, 10);
            cardLayout.layoutParams.topMargin -= DensityUtil.dip2px(context, 10);
            cardLayout.layoutParams.bottomMargin -= DensityUtil.dip2px(context, 10);
            cardLayout.layoutParams.bottomMargin += DensityUtil.dip2px(context, 20);
            CardLayoutParams.addZ(cardLayout, ZPER);
            ValueAnimator anim = ObjectAnimator.ofObject(new CardLayoutParamsEvaluator(), CardWrapper.getCurrentParams(card), cardLayout);
            animatorList.add(anim);
        }

        FrameLayout.LayoutParams tempLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // A card whose left margin exceeds its right has been dragged right, so it flies 300dp
        // further right and 200dp up; otherwise it flies the same distances to the left and up.
        if (CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).leftMargin > CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).rightMargin) {
            tempLayout.setMargins(CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).leftMargin + DensityUtil.dip2px(context, 300),
                    CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).topMargin - DensityUtil.dip2px(context, 200),
                    CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).rightMargin - DensityUtil.dip2px(context, 300),
                    CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).bottomMargin + DensityUtil.dip2px(context, 200));
        } else {
            tempLayout.setMargins(CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).leftMargin - DensityUtil.dip2px(context, 300),
                    CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).topMargin - DensityUtil.dip2px(context, 200),
                    CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).rightMargin + DensityUtil.dip2px(context, 300),
                    CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(lastCard)).bottomMargin + DensityUtil.dip2px(context, 200));
        }
        // 拖动的卡片从当前位置起飞
        final CardLayoutParams tempLp = new CardLayoutParams(CardLayoutParams.getAngle(CardWrapper.getCurrentParams(lastCard)) + 10, CardLayoutParams.getZ(CardWrapper.getCurrentParams(lastCard)), tempLayout);
        // The flying card tilts 10 degrees further than its current angle and keeps its Z.
        ValueAnimator lastCardDismiss = ObjectAnimator.ofObject(new CardLayoutParamsEvaluator(), CardWrapper.getCurrentParams(lastCard), tempLp);
        animatorList.add(lastCardDismiss);
        lastCardDismiss.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CardLayoutParams layout = (CardLayoutParams) animation.getAnimatedValue();
                CardWrapper.setCurrentParams(lastCard, layout);
                CardWrapper.getCardView(lastCard).setLayoutParams(CardLayoutParams.getLayoutParams(layout));
                CardLayoutParams.setZ(CardWrapper.getCurrentParams(lastCard), CardLayoutParams.getZ(layout));
                CardWrapper.getCardView(lastCard).setTranslationZ(CardLayoutParams.getZ(layout));
            }
        });
        // After the fling, the flown-off card, which is last in the list, is removed, leaving four
        // cards.
        lastCardDismiss.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeBottomCard();
                dismissAnimator = null;
            }
        });
        set.playTogether(animatorList);
        set.setDuration(500);
        set.start();

        return set;
    }


    /**
     * Builds four slots from back (i = 0) to front (i = 3). Side margins of 10dp*(4-i)+60dp run
     * from 100dp at the back down to 70dp at the front, and the bottom margin adds 20dp*(i+1), so
     * the front card's bottom margin is 150dp, which is also stored as stackBottomY.
     */
    private void initCards() {
        for (int i = 0; i < COUNT; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            int margin = DensityUtil.dip2px(context, MARGINPER * (COUNT - i)) + DensityUtil.dip2px(context, MARGINPRENT);

            if (i == COUNT - 1) {
                stackBottomY = margin + DensityUtil.dip2px(context, 20) * (i + 1);
            }

            params.setMargins(margin, margin, margin, margin + DensityUtil.dip2px(context, 20) * (i + 1));
            // Each card takes its slot's tilt from ANGLES and a Z of 5*(i+1), so the last card
            // added is drawn in front.
            CardWrapper card = new CardWrapper(createCardView(), new CardLayoutParams(ANGLES[i], ZPER * (i + 1), params));

            cards.add(card);
            // The view is added with the same params object its wrapper holds as current, so edits
            // to the current margins act on the view's own params.
            addView(CardWrapper.getCardView(card), params);
        }
    }

    /**
     * Inserts a new card behind the whole stack with 110dp margins on all sides and Z 0, one step
     * behind the back slot. A forward shift (minus 10dp, plus 20dp at the bottom, plus 5 Z)
     * therefore lands it on the back slot of 100/100/100/120dp and Z 5.
     */
    private void addTopCard() {
        if (topIndex >= COUNT) {
            topIndex = 0;
        }
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int margin = DensityUtil.dip2px(context, 50) + DensityUtil.dip2px(context, MARGINPRENT);
        mLayoutParams.setMargins(margin, margin, margin, margin);
        CardWrapper mCardWrapper = new CardWrapper(createCardView(), new CardLayoutParams(ANGLES[topIndex], 0, mLayoutParams));
        // Index 0 in both the list and the children keeps it first in list order and drawn first.
        cards.add(0, mCardWrapper);
        addView(CardWrapper.getCardView(mCardWrapper), 0, mLayoutParams);
        topIndex++;
    }

    /**
     * Removes the front card, the last in the list, only when a fifth card exists, so the stack
     * never drops below four.
     */
    private void removeBottomCard() {
        //移除底部不可视的卡片
        if (cards.size() <= COUNT) {
            return;
        }
        removeView(CardWrapper.getCardView(cards.get(cards.size() - 1)));
        cards.remove(cards.size() - 1);
    }

    /**
     * Removes the back card at list index 0 only when a fifth card exists, and steps topIndex back
     * so the next inserted card reuses the same tilt.
     */
    private void removeTopCard() {
        if (cards.size() <= COUNT) {
            return;
        }
        removeView(CardWrapper.getCardView(cards.get(0)));
        cards.remove(0);
        topIndex--;
        if (topIndex <= -1) {
            topIndex = 3;
        }
    }

    /**
     * Returns the distance of the front card's centre from the resting centre as a fraction of
     * 200dp, capped at 1. The resting centre is the container centre raised by half of 20dp*COUNT.
     * That is where the front slot's centre lies (70dp top and 150dp bottom margins), so an
     * untouched stack gives 0, a card dragged 100dp gives 0.5, and 200dp or more gives 1.
     */
    private float getDragProgress() {
        CardWrapper bottomCard = cards.get(cards.size() - 1);
        //移动卡片真实中心点
        Rect dragRect = new Rect();
        CardWrapper.getCardView(bottomCard).getDrawingRect(dragRect);

        int dx = CardWrapper.getCardView(bottomCard).getLeft() + dragRect.right / 2;
        int dy = CardWrapper.getCardView(bottomCard).getTop() + dragRect.bottom / 2;

        //容器区域内部中心点
        Rect parentRect = new Rect();
        this.getDrawingRect(parentRect);
        int px = parentRect.right / 2;
        int py = (parentRect.bottom - DensityUtil.dip2px(context, 20) * COUNT) / 2;

        int dxT = px - dx;
        int dyT = py - dy;

        // hypot返回 中心点距离
        int hyp = (int) Math.hypot(dxT, dyT);
        //距离阈值
        if (hyp > DensityUtil.dip2px(context, 200)) {
            return 1;
        } else {
            return hyp / (float) DensityUtil.dip2px(context, 200);
        }
    }

    /**
     * Applies one finger delta: the front card follows it within limits, and every other card
     * moves a matching share of the way toward the slot in front.
     */
    private void moveCards(int disX, int disY) {

        float progress = getDragProgress();

        // Once progress reaches 0.5, a fifth card is added behind the stack to move into the back
        // slot that will be vacated.
        if (progress >= 0.5f) {
            if (COUNT >= cards.size()) {
                addTopCard();
            }
        }

        //逐个更新卡片的位置与高度
        for (int i = 0; i < cards.size(); i++) {
            CardWrapper card = cards.get(i);
            LayoutParams originalParams = CardLayoutParams.getLayoutParams(CardWrapper.getOriginalParams(card));
            LayoutParams currentParams = CardLayoutParams.getLayoutParams(CardWrapper.getCurrentParams(card));
            float z = CardLayoutParams.getZ(CardWrapper.getOriginalParams(card));
            //非顶部卡片
            if (i != cards.size() - 1) {
                // Non-front cards shrink their margins by 10dp*progress and grow the bottom by a
                // net 10dp*progress; at progress 0.5 the back slot of 100/100/100/120dp becomes
                // 95/95/95/125dp, halfway to the next slot. Because the values are computed from
                // the original slot each time, they depend only on progress and not on earlier
                // moves.
                int leftRightMargin = (int) (DensityUtil.dip2px(context, 10) * progress);
                int topMargin = (int) (DensityUtil.dip2px(context, 10) * progress);

                currentParams.leftMargin = originalParams.leftMargin - leftRightMargin;
                currentParams.rightMargin = originalParams.rightMargin - leftRightMargin;
                currentParams.topMargin = originalParams.topMargin - topMargin;
                currentParams.bottomMargin = originalParams.bottomMargin - topMargin + (int) (DensityUtil.dip2px(context, 20) * progress);
            } else {        //顶部卡片
                /*
                 * 左右端最大左右两端到达设定阈值位置，横向不在移动
                 * 卡片图标最大阈值未到达阈值，垂直方向时仍可垂直移动
                 */


                /*
                 * 限制向左右移动的位移
                 */
                if (currentParams.bottomMargin > DensityUtil.dip2px(context, dismissThreshold) - DensityUtil.dip2px(context, 20)) {
                    // Sideways movement is allowed only after the card has been lifted until its
                    // bottom margin exceeds dismissThreshold minus 20dp (263dp). Left and right
                    // shift in opposite directions, so the card's width stays fixed.
                    currentParams.leftMargin += disX;
                    currentParams.rightMargin -= disX;
                }
                /*
                 * 图标底部接触阈值可继续继续向上移动
                 * 左右两边均达到最大位移，最大阈值处，底部保持位移移动
                 */
                if (currentParams.bottomMargin - disY > stackBottomY - DensityUtil.dip2px(context, 30) && (currentParams.bottomMargin > DensityUtil.dip2px(context, dismissThreshold) || Math.abs(currentParams.leftMargin - currentParams.rightMargin) < 20)) {
                    // The condition above rejects a move that would bring the bottom margin to or
                    // below stackBottomY minus 30dp (about 120dp). It allows vertical movement
                    // only while the card is centred within 20px or lifted past the full
                    // threshold. A finger moving up gives a negative disY, which raises the card
                    // by growing bottomMargin and shrinking topMargin.
                    currentParams.topMargin += disY;
                    currentParams.bottomMargin -= disY;
                }
            }

            //堆叠时保持基础放大倍率，拖拽时根据和顶部元素距离变化
            CardLayoutParams.setZ(CardWrapper.getCurrentParams(card), z + ZPER * progress);
            // Z is rebuilt from the original Z each time, so at progress 1 each card reaches the Z
            // of the slot in front; for example, 15 becomes 20.
            CardWrapper.getCardView(card).setLayoutParams(currentParams);
            CardWrapper.getCardView(card).setTranslationZ(CardLayoutParams.getZ(CardWrapper.getCurrentParams(card)));
        }
    }


    /**
     * Returns true for every event so the whole gesture reaches this view. lastX and lastY are
     * updated after each event, so each move delta is measured from the previous event, and the
     * first from the down point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (resetAnimator != null && resetAnimator.isRunning()) {
                    // Cancelling the return animation lets a new drag take over the cards from
                    // wherever they have reached.
                    resetAnimator.cancel();
                }
                downTime = event.getDownTime();
                isDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int disX = currentX - lastX;
                int disY = currentY - lastY;
                if (dismissAnimator == null) {
                    moveCards(disX, disY);
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // A release below full progress snaps the cards back; at 200dp or more from the
                // resting centre the front card is flung out, with at most one fling running at a
                // time.
                if (getDragProgress() < 1) {
                    resetAnimator = animateResetCards();
                } else {
                    if (dismissAnimator == null) {
                        dismissAnimator = animateDismissCards();
                    }
                }
                break;
        }
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        return true;
    }

}
