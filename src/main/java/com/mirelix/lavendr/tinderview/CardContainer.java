/*
 * Shows a stack of up to four user cards from a CardAdapter: the last child view is the front
 * card, bound to adapter position 0, and each view further back holds the next position, with a
 * tag of -1 marking an empty slot. Dragging the front card moves and tilts it, fades in a like or
 * dislike overlay and grows the cards beneath. Releasing it past a screen edge, flinging it
 * sideways, or calling swipeTopCard or animateSwipe sends it off screen. When that animation ends,
 * the listener is told about the user at position 0, then recycleCard removes that user from the
 * adapter and moves the same view to the back to be rebound. Adapter changes are checked against
 * the card tags and applied by refreshStack, or deferred through pendingRefill while a drag or
 * swipe is under way. A swipe sets animating and clears touchEnabled until its end listener
 * restores them, so new swipes and touches are turned away in between.
 */
package com.mirelix.lavendr.tinderview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.StyleAttrs;
import com.mirelix.lavendr.swipe.SwipeActions.SwipeAction;
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity;
import com.mirelix.lavendr.touch.TouchHitTester;
import com.mirelix.lavendr.util.ScreenMetrics;
import com.mirelix.lavendr.util.Logger;

/**
 * A RelativeLayout whose children are the card views themselves; drawing order puts the last child
 * in front, which is why getChildCount() - 1 - i is the view for adapter position i throughout.
 */
public class CardContainer extends RelativeLayout
{
    /**
     * Reused rectangle: onLayout fills it with the container's size to place each child, and the
     * swipe methods refill it with the container grown by a card's size plus a 100-pixel border.
     */
    private final Rect bounds = new Rect();
    /**
     * Scratch rectangle for the front card's hit area on ACTION_DOWN and for each child's
     * placement in onLayout.
     */
    private final Rect hitRect = new Rect();
    /**
     * Monitor taken by the adapter observer, recycleCard and the three swipe methods around their
     * changes to the child views and card bindings.
     */
    private final Object childLock = new Object();
    /**
     * Monitor taken by onTouchEvent and by the three swipe-start methods while they read or flip
     * animating, touchEnabled and isDragging.
     */
    private final Object animationLock = new Object();
    /**
     * Pointer id the drag follows; -1 means none. It is set on an ACTION_DOWN inside the front
     * card and reset when a drag snaps back.
     */
    private int activePointerId = -1;

    /**
     * Scale of the third and fourth cards and of a recycled card; loadDimensions replaces this
     * default with a float resource.
     */
    private float thirdCardScale = 0.95f;
    /**
     * Translation, in pixels, of the front card at which the cards beneath reach their promoted
     * scales during a drag; loadDimensions replaces the default with a dimension resource.
     */
    private float scaleDistance = 100.0f;
    /**
     * Scale of the second card; at the field defaults the third card grows to exactly this value
     * during a drag, because 0.95 + (1 - 0.975) = 0.975.
     */
    private float secondCardScale = 0.975f;

    /**
     * References to the last three children. The fling and programmatic swipe paths move them one
     * slot back when the swipe starts, and recycleCard and setAdapter reread them from the
     * children.
     */
    private View secondCard;
    private View topCard;
    private View thirdCard;

    /**
     * Last position of the tracked pointer. Until the drag threshold is crossed it stays at the
     * down point, so the move delta is measured from there; once dragging, it is updated after
     * every move, so deltas become per-event.
     */
    private float downX;
    private float downY;

    /**
     * Card currently animating off the stack, or null. A new swipe first finishes it through
     * recycleCard, and end listeners skip their work when such an interruption has already cleared
     * it.
     */
    private View swipingCard;
    /**
     * True once a move exceeds the swipe-size threshold. On release it decides between tap
     * handling and swipe or snap-back, and while true the observer defers data refreshes.
     */
    private boolean isDragging;
    private GestureDetector gestureDetector;
    /**
     * Returned as a ListAdapter from getAdapter, so CardAdapter is a ListAdapter.
     */
    private CardAdapter adapter;
    private SwipeListener listener = null;
    private boolean touchEnabled = true; //while this is false, onTouchEvent ignores touches
    /**
     * Set when a swipe starts and cleared by its end listener after recycleCard; while true, new
     * swipes return at once and data refreshes are deferred.
     */
    private boolean animating = false;
    /**
     * Lets onMeasure restyle the stack only on the first measure after construction or reset.
     */
    private boolean hasMeasured;
    /**
     * Marks a data change seen during a drag or swipe; recycleCard or the snap-back end listener
     * consumes it by rebinding the stack.
     */
    private boolean pendingRefill;

    // register to watch adapter data changes
    private final DataSetObserver adapterObserver = new DataSetObserver()
    {
        // Compares each child's Long tag with the id of the user at the matching adapter position,
        // front card first. Any mismatch, any child beyond the adapter's count, or any exception
        // from the cast or the lookup counts as a change. With two users and four children, for
        // example, the two back slots are beyond the count, so every notification leads to a
        // refresh.
        @Override
        public void onChanged()
        {
            super.onChanged();
            synchronized (childLock)
            {
                boolean stackModified = false;

                //check that to see what changed about the stack
                try
                {
                    for (int i = 0; i < getChildCount(); i++)
                    {
                        // i counts from the front: i = 0 reads the last child, which fillStack and
                        // recycleCard keep bound to adapter position 0.
                        long tag = (Long) getChildAt(getChildCount() - 1 - i).getTag();
                        if(i < adapter.getCount())
                        {
                            if(tag != adapter.getUser(i).getId())
                            {
                                stackModified = true;
                            }
                        }
                        else
                        {
                            stackModified = true;
                        }
                    }
                }
                catch(Exception e)
                {
                    // A child whose tag is missing, for example, fails when the cast value is
                    // unboxed; the stack is then rebuilt rather than left half-checked.
                    Logger.log(e.toString());
                    stackModified = true;
                }

                Logger.log(String.valueOf(stackModified));

                if (stackModified)
                {
                    //only refresh if we are not animating, otherwise the card visuals and
                    // data can get out of sync when we eventually finish our animations
                    if (animating || isDragging)
                    {
                        // The deferred refresh runs when recycleCard finishes the swipe, or when a
                        // released drag has finished snapping back.
                        pendingRefill = true;
                    }
                    else
                    {
                        refreshStack();
                    }
                }
            }
        }

        // Invalidation is passed to the superclass only; the stack is left as it is.
        @Override
        public void onInvalidated()
        {
            super.onInvalidated();
        }
    };

    /**
     * Reads the scale resources, applies the gravity attribute and builds the gesture detector; no
     * cards exist until setAdapter fills the stack.
     */
    public CardContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        loadDimensions();
        readAttributes(attrs);
        initGestureDetector();
    }

    /**
     * Allows the user to easily give a card a flicking motion to it will pop off the stack
     * without the user needing to drag. It will be animated by simulating a drag.
     */
    private void flingCard(View swipingCard, MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {
        // Nothing starts while a swipe animates, when the adapter is empty, or when the card
        // passed in carries the same tag object as the card already leaving.
        if (animating)
        {
            return;
        }

        if (adapter.getCount() == 0)
        {
            return;
        }

        if (this.swipingCard != null)
        {
            if (swipingCard.getTag() == this.swipingCard.getTag())
            {
                return;
            }
        }

        //flag app as animating to ignore touch events
        synchronized (animationLock)
        {
            // From here until the end listener runs, onTouchEvent returns false and other swipe
            // requests return early.
            animating = true;
            touchEnabled = false;
            isDragging = false;

            //if a current animation was in progress, clear and finish it
            if (this.swipingCard != null)
            {
                // A card still mid-swipe is finished at once: its stack animations are cleared,
                // and recycleCard removes its user and sends the view to the back, so the fling
                // starts from a settled stack.
                clearStackAnimations();
                this.swipingCard.clearAnimation();
                recycleCard(this.swipingCard);
                this.swipingCard = null;
            }

            synchronized (childLock)
            {
                //start the fling
                this.swipingCard = swipingCard;
                int downPointerIndex = downEvent.getActionIndex();
                float downX = downEvent.getX(downPointerIndex);
                float downY = downEvent.getY(downPointerIndex);

                int movePointerIndex = moveEvent.getActionIndex();
                float moveX = moveEvent.getX(movePointerIndex);
                float moveY = moveEvent.getY(movePointerIndex);

                // Displacement between the fling's down and move events; its sign picks the
                // direction of the target and its slope sets the vertical offset.
                float xChange = moveX - downX;
                float yChange = moveY - downY;

                // These hold the absolute X and Y that the card is animated to, not speeds.
                float xVelocity = 0;
                float yVelocity = 0;

                //extend the bounds by a border around the card
                int border = 100;
                // The card size plus the border is added on the top and left, and only the border
                // on the right and bottom; onLayout overwrites bounds with the container's size.
                bounds.set(
                        0 - swipingCard.getWidth() - border,
                        0 - swipingCard.getHeight() - border,
                        getWidth() + border,
                        getHeight() + border);

                //compute the fling target position for each direction
                if (xChange > 0)
                {
                    // Every branch moves the card horizontally by hypotenuse * sin(55 degrees) and
                    // vertically by that amount times |yChange / xChange|. For a 300 x 400 card
                    // the diagonal is 500 and the horizontal step is (int)(500 * 0.819) = 409. A
                    // gesture with xChange 200 and yChange 50 gives temp 0.25 and a downward step
                    // of about 409.6 * 0.25, about 102 pixels.
                    if (xChange > yChange)
                    {
                        float temp = Math.abs(yChange / xChange);
                        double hypotenuse = Math.sqrt(swipingCard.getWidth() * swipingCard.getWidth() + swipingCard.getHeight() * swipingCard.getHeight());
                        double rads = Math.toRadians(55); //in radians
                        xVelocity = (swipingCard.getX() + (int) ((int) hypotenuse * Math.sin(rads)));

                        if (yChange > 0)//scale the vertical offset by temp
                        {
                            yVelocity = swipingCard.getY() + (float) ((hypotenuse * Math.sin(rads)) * temp);
                        }
                        else
                        {
                            yVelocity = swipingCard.getY() - (float) ((hypotenuse * Math.sin(rads)) * temp);
                        }
                    }
                    else
                    {
                        // Here yChange is at least xChange, so the ratio is taken the other way up
                        // and divided; for xChange 100 and yChange 200, temp is 0.5 and the
                        // downward step is 409.6 / 0.5, about 819 pixels.
                        float temp = Math.abs(xChange / yChange);
                        double hypotenuse =
                            Math.sqrt(
                                (swipingCard.getWidth() * swipingCard.getWidth()) +
                                    (swipingCard.getHeight()) * (swipingCard.getHeight()));
                        double rads = Math.toRadians(55);
                        xVelocity = (swipingCard.getX() + (int) ((int) hypotenuse * Math.sin(rads)));

                        if (yChange > 0)
                        {
                            //scale the vertical offset by temp
                            double tempY = (hypotenuse * Math.sin(rads)) / temp;
                            yVelocity = (swipingCard.getY() + ((float) (tempY)));
                        }
                        else
                        {
                            double tempY = (hypotenuse * Math.sin(rads)) / temp;
                            yVelocity = (swipingCard.getY() - ((float) (tempY)));
                        }
                    }
                }
                else
                {
                    // Leftward branch: the same magnitudes as above, with the horizontal step
                    // subtracted from the card's X.
                    if (xChange < yChange)
                    {
                        float temp = Math.abs(yChange / xChange);
                        double hypotenuse =
                            Math.sqrt(
                                (swipingCard.getWidth() * swipingCard.getWidth()) +
                                    (swipingCard.getHeight() * swipingCard.getHeight()));
                        double rads = Math.toRadians(55);
                        xVelocity = (swipingCard.getX() - (int) ((int) hypotenuse * Math.sin(rads)));
                        if (yChange > 0)
                        {
                            double tempY = (hypotenuse * Math.sin(rads)) * temp;
                            yVelocity = (swipingCard.getY() + ((float) (tempY)));
                        }
                        else
                        {
                            double tempY = (hypotenuse * Math.sin(rads)) * temp;
                            yVelocity = (swipingCard.getY() - ((float) (tempY)));
                        }
                    }
                    else
                    {
                        float temp = Math.abs(xChange / yChange);
                        double hypotenuse =
                            Math.sqrt(
                                (swipingCard.getWidth() * swipingCard.getWidth()) +
                                    (swipingCard.getHeight() * swipingCard.getHeight()));
                        double rads = Math.toRadians(55);
                        xVelocity = (swipingCard.getX() - (int) ((int) hypotenuse * Math.sin(rads)));
                        if (yChange > 0)
                        {
                            double tempY = (hypotenuse * Math.sin(rads)) / temp;
                            yVelocity = (swipingCard.getY() + ((float) (tempY)));
                        }
                        else
                        {
                            double tempY = (hypotenuse * Math.sin(rads)) / temp;
                            yVelocity = (swipingCard.getY() - ((float) (tempY)));
                        }
                    }
                }

                // Both values are 250, so the fling always lasts 250 ms.
                int length = 250;
                int desiredDuration = 250;
                int duration = Math.min(length, desiredDuration); // length ms max

                //display the overlay
                if (velocityX > 0.0f)
                {
                    // The overlay and the reported action follow the sign of velocityX, while the
                    // direction of the target follows xChange.
                    showOverlay(swipingCard, true, false, false);
                }
                else
                {
                    showOverlay(swipingCard, false, true, false);
                }

                //get the other cards
                topCard = getChildAt(getChildCount() - 2);
                // Together with the line above, this moves the references one slot back before the
                // card leaves: the second-from-front child becomes topCard, and animateStack grows
                // each card to its new size over the same 250 ms.
                secondCard = getChildAt(getChildCount() - 3);
                thirdCard = getChildAt(getChildCount() - 4);

                // Animates the absolute X and Y to the computed target and tilts the card to 10
                // degrees with the sign of velocityX; alpha stays at 1.
                ObjectAnimator cardAnimator =
                    ObjectAnimator
                        .ofPropertyValuesHolder(
                            swipingCard,
                            PropertyValuesHolder.ofFloat(View.X, xVelocity),
                            PropertyValuesHolder.ofFloat(View.Y, yVelocity),
                            PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f),
                            PropertyValuesHolder.ofFloat(View.ROTATION, Math.copySign(10.0f, velocityX)));
                ValueAnimator swipeAnimator = cardAnimator.setDuration(duration);
                swipeAnimator.setInterpolator(new LinearInterpolator());
                animateStack(duration, 0);

                swipeAnimator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // Touch comes back even when an interruption has already finished this
                        // swipe.
                        touchEnabled = true;

                        //only do these things if swiping card isn't null, as that indicates the
                        // card swipe was not finished already through interruption
                        if (CardContainer.this.swipingCard != null)
                        {
                            //call listeners
                            if (listener != null)
                            {
                                // adapter.getUser(0) is still the swiped user here, because
                                // recycleCard, which calls removeTop, runs only after the
                                // callback.
                                if (velocityX > 0.0f)
                                {
                                    listener
                                        .onCardSwiped(
                                            adapter.getUser(0),
                                            SwipeAction.LIKE);
                                }
                                else
                                {
                                    listener
                                        .onCardSwiped(
                                            adapter.getUser(0),
                                            SwipeAction.DISLIKE);
                                }
                            }

                            recycleCard(CardContainer.this.swipingCard);
                            CardContainer.this.swipingCard = null;
                            animating = false;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        // A cancelled animation is finished like a completed one, so the card is
                        // still reported and recycled.
                        onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
                swipeAnimator.start();
            }
        }
    }

    /**
     * Sends the dragged front card off screen after a release past a screen edge. It keeps the
     * card's current rotation. Unlike the fling and programmatic paths, it neither shifts the
     * stack references nor calls animateStack, so the cards beneath keep the sizes the drag gave
     * them until recycleCard restyles the stack.
     */
    private void swipeCardOff(View swipeCardOff, boolean toRight)
    {
        if (animating)
        {
            return;
        }

        if (adapter.getCount() == 0)
        {
            return;
        }

        if (swipingCard != null)
        {
            if (swipeCardOff.getTag() == swipingCard.getTag())
            {
                return;
            }
        }

        //flag app as animating to ignore touch events
        synchronized (animationLock)
        {
            animating = true;
            touchEnabled = false;
            isDragging = false;

            //if a current animation was in progress, clear and finish it
            if (swipingCard != null)
            {
                clearStackAnimations();
                swipingCard.clearAnimation();
                recycleCard(swipingCard);
                swipingCard = null;
            }

            synchronized (childLock)
            {
                //start the swipe
                swipingCard = swipeCardOff;
                float swipeGoalX = 0;
                float swipeGoalY = 0;

                if (toRight)
                {
                    // The target X is the card's diagonal length as an absolute position, negated
                    // for a left swipe: 500 or -500 for a 300 x 400 card. The target Y is a tenth
                    // of the height, 40 pixels, and is negative (upward) when the sign of the
                    // current rotation opposes the swipe direction.
                    swipeGoalX =
                        (float) Math
                            .sqrt(
                                swipeCardOff.getWidth() * swipeCardOff.getWidth() +
                                    swipeCardOff.getHeight() * swipeCardOff.getHeight());

                    if (swipeCardOff.getRotation() < 0)
                    {
                        swipeGoalY = swipeCardOff.getHeight() / 10.0f * -1;
                    }
                    else
                    {
                        swipeGoalY = swipeCardOff.getHeight() / 10.0f;
                    }
                }
                else
                {
                    swipeGoalX =
                        (float) Math
                            .sqrt(
                                swipeCardOff.getWidth() * swipeCardOff.getWidth() +
                                    swipeCardOff.getHeight() * swipeCardOff.getHeight()) *
                            -1;

                    if (swipeCardOff.getRotation() > 0)
                    {
                        swipeGoalY = swipeCardOff.getHeight() / 10.0f * -1;
                    }
                    else
                    {
                        swipeGoalY = swipeCardOff.getHeight() / 10.0f;
                    }
                }

                //extend the bounds by a border around the card
                int border = 100;
                bounds.set(
                        0 - swipeCardOff.getWidth() - border,
                        0 - swipeCardOff.getHeight() - border,
                        getWidth() + border,
                        getHeight() + border);

                //animate the card off the screen
                int length = 250;
                // Only the position moves; the rotation target is the current rotation, so the
                // tilt is held for the 250 ms.
                ObjectAnimator cardAnimator =
                    ObjectAnimator
                        .ofPropertyValuesHolder(
                            swipeCardOff,
                            PropertyValuesHolder.ofFloat(View.X, swipeGoalX),
                            PropertyValuesHolder.ofFloat(View.Y, swipeGoalY),
                            PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f),
                            PropertyValuesHolder.ofFloat(View.ROTATION, swipeCardOff.getRotation()));
                ValueAnimator swipeAnimator = cardAnimator.setDuration(length);
                swipeAnimator.setInterpolator(new LinearInterpolator());

                swipeAnimator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        touchEnabled = true;

                        //only do these things if swiping card isn't null, as that indicates the
                        // card swipe was not finished already through interruption
                        if (swipingCard != null)
                        {
                            //call listeners
                            if (listener != null)
                            {
                                // toRight alone chooses between like and dislike; this path never
                                // reports a power-like.
                                if (toRight)
                                {
                                    listener
                                        .onCardSwiped(
                                            adapter.getUser(0),
                                            SwipeAction.LIKE);
                                }
                                else
                                {
                                    listener
                                        .onCardSwiped(
                                            adapter.getUser(0),
                                            SwipeAction.DISLIKE);
                                }
                            }

                            recycleCard(swipingCard);
                            swipingCard = null;
                            animating = false;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
                swipeAnimator.start();
            }
        }
    }

    /**
     * Finishes a swipe: it drops the front user from the adapter, moves the given view to the back
     * of the stack and rebinds the slots that changed position. With five users, removeTop leaves
     * four, so the recycled view is bound to position 3 and shown behind the rest. With four
     * users, three remain, so the view is hidden and tagged -1 instead.
     */
    private void recycleCard(View card)
    {
        synchronized (childLock)
        {
            // A null card leaves both the adapter and the views untouched.
            if (card == null)
            {
                return;
            }

            //throw away the animated view and reuse it by putting it back at the back of the stack
            if (adapter.getCount() > 0)
            {
                // Removing the user only after the listener was called is what shifts every
                // remaining user one position forward, so the views that stay in place line up
                // with their new positions.
                adapter.removeTop();
            }

            //re order the dead front n cards
            if (adapter.getCount() > 3)
            {
                // removeView followed by addView at index 0 moves the same view from the front to
                // the back of the drawing order without recreating it.
                removeView(card);
                // Bound with false, as fillStack does for positions 2 and 3.
                adapter.bindCard(card, 3, false);

                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.addRule(CENTER_IN_PARENT);

                // All drag and swipe transforms are cleared and the view takes the back-card
                // scale, with its pivot returned to the centre after a drag moved it to the touch
                // point.
                card.clearAnimation();
                card.setRotation(0);
                card.setTranslationX(0);
                card.setTranslationY(0);
                card.setScaleX(thirdCardScale);
                card.setScaleY(thirdCardScale);
                card.setPivotX(card.getWidth() / 2.0f);
                card.setPivotY(card.getHeight() / 2.0f);
                addView(card, 0, layoutParams);
            }
            else
            {
                removeView(card);

                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.addRule(CENTER_IN_PARENT);

                // Tag -1 marks the slot as empty for the observer's id comparison.
                card.setTag(Long.valueOf(-1));
                card.clearAnimation();
                card.setRotation(0);
                card.setTranslationX(0);
                card.setTranslationY(0);
                card.setScaleX(thirdCardScale);
                card.setScaleY(thirdCardScale);
                card.setPivotX(card.getWidth() / 2.0f);
                card.setPivotY(card.getHeight() / 2.0f);
                addView(card, 0, layoutParams);

                // Made invisible after adding, so the empty back slot still takes part in layout
                // but draws nothing.
                card.setVisibility(INVISIBLE);
            }

            // Sets the new front card to scale 1, the new second card to secondCardScale and the
            // rest to thirdCardScale, and hides the overlays shown during the swipe.
            restyleStack();

            // The new second card was bound with false while it was third; it is rebound to
            // position 1 with true, the flag fillStack uses for the two front positions. With one
            // user or none left, it is hidden.
            if (adapter.getCount() > 1)
            {
                View youngCard = getChildAt(getChildCount() - 2);
                adapter.bindCard(youngCard, 1, true);
                youngCard.setVisibility(VISIBLE);
            }
            else
            {
                View youngCard = getChildAt(getChildCount() - 2);
                youngCard.setVisibility(INVISIBLE);
                youngCard.setTag(Long.valueOf(-1));
            }

            //if we need to pad the stack to the maximum stack height
            if (pendingRefill)
            {
                // A change deferred during the swipe is applied here. Only the front slot
                // (position 0) and the third slot (position 2) are rebound, because the second
                // slot was rebound just above and the back slot at the start.
                pendingRefill = false;

                if (adapter.getCount() > 0)
                {
                    View newCard = getChildAt(getChildCount() - 1);
                    newCard.setVisibility(VISIBLE);
                    adapter.bindCard(newCard, 0, true);
                }
                else
                {
                    View newCard = getChildAt(getChildCount() - 1);
                    newCard.setVisibility(INVISIBLE);
                    newCard.setTag(Long.valueOf(-1));
                }

                if (adapter.getCount() > 2)
                {
                    View newCard = getChildAt(getChildCount() - 3);
                    adapter.bindCard(newCard, 2, false);
                    newCard.setVisibility(VISIBLE);
                }
                else
                {
                    View newCard = getChildAt(getChildCount() - 3);
                    newCard.setVisibility(INVISIBLE);
                    newCard.setTag(Long.valueOf(-1));
                }
            }

            //reset data
            topCard = getChildAt(getChildCount() - 1);
            // Together with the lines around it, this rereads the references from the children
            // after the move, replacing the shift made when the swipe began.
            secondCard = getChildAt(getChildCount() - 2);
            thirdCard = getChildAt(getChildCount() - 3);
        }
    }

    /**
     * Puts every child in its resting pose: no translation or rotation, scale 1 for the last
     * child, secondCardScale for the one before it and thirdCardScale for all others. Pivots are
     * not touched, and only the like and dislike overlays are hidden.
     */
    private void restyleStack()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            float scaleX = thirdCardScale;
            float scaleY = thirdCardScale;

            if (i == getChildCount() - 1)
            {
                //top
                scaleX = 1;
                scaleY = 1;
                child.setTranslationX(0);
                child.setTranslationY(0);
                child.setRotation(0);
            }
            else if (i == getChildCount() - 2)
            {
                //second
                scaleX = secondCardScale;
                scaleY = secondCardScale;
                child.setTranslationX(0);
                child.setTranslationY(0);
                child.setRotation(0);
            }
            else
            {
                child.setTranslationX(0);
                child.setTranslationY(0);
                child.setRotation(0);
            }

            child.setScaleX(scaleX);
            child.setScaleY(scaleY);

            //make sure we clear the old overlays
            hideOverlays(child);
        }
    }

    /**
     * Fades the like overlay in as the card centre x moves from half the screen width to the full
     * width, and the dislike overlay as x moves from half the width to 0; beyond either end the
     * overlay is fully opaque. On a 1080-pixel screen, x = 810 gives a like alpha of (810 - 540) /
     * 540 = 0.5, x = 270 gives a dislike alpha of (540 - 270) / 540 = 0.5, and x = 540 hides both.
     */
    private void updateOverlayAlpha(int x, View swipingCard)
    {
        float width = getResources().getDisplayMetrics().widthPixels;

        //like update
        View overlayLike = adapter.getLikeOverlay(swipingCard);
        // x is compared with the screen width from the display metrics, and a card with no like
        // overlay is skipped in every branch.
        if (x > width)
        {
            //complete alpha
            if (overlayLike == null)
            {
            }
            else
            {
                overlayLike.setVisibility(VISIBLE);
                overlayLike.setAlpha(1.0f);
            }
        }
        else if (x > width / 2)
        {
            //partial alpha

            float xTravelGoal = width - width / 2;
            float alphaGoal = 1.0f;
            float percentageCap = 0;
            // percentageCap is 0, so this term is 0 and the alpha is just the share of the
            // half-width travelled.
            float currentAlphaPercentage = (xTravelGoal * percentageCap) / xTravelGoal;
            float xTravel = ((x - width / 2) * alphaGoal) / (width - width / 2);
            float alpha = xTravel + currentAlphaPercentage;

            if (overlayLike == null)
            {
            }
            else
            {
                overlayLike.setVisibility(VISIBLE);
                overlayLike.setAlpha(alpha);
            }
        }
        else
        {
            //reset alpha and visibility

            if (overlayLike == null)
            {
            }
            else
            {
                overlayLike.setVisibility(GONE);
                overlayLike.setAlpha(0.0f);
            }
        }

        //dislike update
        View overlayDislike = adapter.getDislikeOverlay(swipingCard);
        if (x < 0)
        {
            //complete alpha
            if (overlayDislike == null)
            {
            }
            else
            {
                overlayDislike.setVisibility(VISIBLE);
                overlayDislike.setAlpha(1.0f);
            }
        }
        else if (x < (int) width / 2)
        {
            //partial alpha
            float xTravelGoal = width / 2;
            float alphaGoal = 1.0f;
            float percentageCap = 0.0f;
            float currentAlphaPercentage = (xTravelGoal * percentageCap) / xTravelGoal;
            // xTravelGoal - x is the distance left of the midpoint, divided by the half width.
            float xTravel = (((xTravelGoal - x) * alphaGoal) / (width / 2));
            float alpha = xTravel + currentAlphaPercentage;

            if (overlayDislike == null)
            {
            }
            else
            {
                overlayDislike.setVisibility(VISIBLE);
                overlayDislike.setAlpha(alpha);
            }
        }
        else
        {
            //reset alpha and visibility

            if (overlayDislike == null)
            {
            }
            else
            {
                overlayDislike.setVisibility(GONE);
                overlayDislike.setAlpha(0.0f);
            }
        }
    }

    /**
     * Shows the like or dislike overlay at full opacity for a swipe that needs no drag;
     * restyleStack hides it again once recycleCard has moved the card. A power-like suppresses
     * both and instead makes the power-like overlay visible and plays the bounce animator set
     * loaded from resources on it.
     */
    private void showOverlay(View swipingCard, boolean right, boolean left, boolean powerlike)
    {
        View overlayLike = adapter.getLikeOverlay(swipingCard);
        if (right && !powerlike)
        {
            if (overlayLike == null)
            {
            }
            else
            {
                overlayLike.setVisibility(VISIBLE);
                overlayLike.setAlpha(1.0f);
            }
        }

        View overlayDislike = adapter.getDislikeOverlay(swipingCard);
        if (left && !powerlike)
        {
            if (overlayDislike == null)
            {
            }
            else
            {
                overlayDislike.setVisibility(VISIBLE);
                overlayDislike.setAlpha(1.0f);
            }
        }

        ImageView overlayPowerLike = adapter.getPowerLikeOverlay(swipingCard);
        if(powerlike)
        {
            overlayPowerLike.setVisibility(VISIBLE);

            // A new AnimatorSet is inflated for every power-like, and setTarget points it at the
            // overlay view.
            AnimatorSet animatorSet =(AnimatorSet)AnimatorInflater.loadAnimator(getContext(), R.animator.powerlike_bounce_effect);

            //Set the target of the bounce animation
            animatorSet.setTarget(overlayPowerLike);

            //Perform the scaling
            animatorSet.start();
        }
    }

    /**
     * Hides the like and dislike overlays of one card and sets their alpha to 0; the power-like
     * overlay is left as it is. restyleStack calls it for every child, and a drag that snaps back
     * calls it for the front card.
     */
    private void hideOverlays(View swipingCard)
    {
        View overlayLike = adapter.getLikeOverlay(swipingCard);
        if (overlayLike == null)
        {
        }
        else
        {
            overlayLike.setVisibility(GONE);
            overlayLike.setAlpha(0.0f);
        }

        View overlayDislike = adapter.getDislikeOverlay(swipingCard);
        if (overlayDislike == null)
        {
        }
        else
        {
            overlayDislike.setVisibility(GONE);
            overlayDislike.setAlpha(0.0f);
        }
    }

    /**
     * Flings on this view reach SwipeGestureListener through the detector, which onTouchEvent
     * feeds before its own handling.
     */
    private void initGestureDetector()
    {
        ViewConfiguration.get(getContext());
        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());
    }

    /**
     * The gravity is read from index 0 of the styled attributes and defaults to centred both ways;
     * the TypedArray is recycled once read.
     */
    private void readAttributes(AttributeSet attrs)
    {
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleAttrs.CardContainer);

        int gravity = ta.getInteger(0, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        setGravity(gravity);

        ta.recycle();
    }

    /**
     * Replaces the scale defaults with one float resource for the back cards, another for the
     * second card and a dimension for scaleDistance, then clears the state flags.
     */
    private void loadDimensions()
    {
        TypedValue outValueScale0 = new TypedValue();
        TypedValue outValueScale1 = new TypedValue();
        getResources().getValue(R.dimen.maximum_scale_size, outValueScale0, true);
        getResources().getValue(R.dimen.maximum_scale_size_1, outValueScale1, true);

        thirdCardScale = outValueScale0.getFloat();
        scaleDistance = getResources().getDimension(R.dimen.maximum_scale_distance);
        secondCardScale = outValueScale1.getFloat();

        hasMeasured = false;
        swipingCard = null;
        animating = false;
        pendingRefill = false;
    }

    /**
     * Passes the given position to the adapter for the current top card
     */
    public void notifyTopCardPosition(int position)
    {
        // Ignored before setAdapter and while no front card is set.
        if(topCard != null)
        {
            if(adapter != null)
            {
                adapter.setTopCardPosition(topCard, position);
            }
        }
    }

    /**
     * Null before setAdapter is called.
     */
    public ListAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * Null before setAdapter. During a fling or programmatic swipe it already refers to the card
     * behind the one that is leaving.
     */
    public View getTopCard()
    {
        return topCard;
    }

    /**
     * Gravity.apply with the container's own measured size inside bounds gives a rectangle
     * covering the whole container, so every card is laid out at full size in the same place and
     * only the transforms tell them apart. A layout pass also re-enables touch.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        bounds.set(0, 0, getWidth(), getHeight());

        for (int i = 0; i < getChildCount(); i++)
        {
            View view = getChildAt(i);
            Gravity.apply(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, getMeasuredWidth(), getMeasuredHeight(), bounds, hitRect);
            view.layout(hitRect.left, hitRect.top, hitRect.right, hitRect.bottom);
        }

        touchEnabled = true;
    }

    /**
     * restyleStack runs once after each reset, so the cards created by fillStack get their stack
     * scales before they are first drawn.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!hasMeasured)
        {
            hasMeasured = true;
            restyleStack();
        }
    }

    /**
     * Drives a drag of the front card. ACTION_DOWN inside the card starts tracking; ACTION_MOVE
     * moves and tilts the card and grows the cards beneath it; ACTION_UP reports a tap, swipes the
     * card off past a screen edge, or animates it back. Returning false for a DOWN outside the
     * card turns the rest of that gesture away from this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        //ignore touches while animating
        synchronized (animationLock)
        {
            if (!touchEnabled)
            {
                return false;
            }

            if (topCard == null)
            {
                return false;
            }

            if (adapter == null || adapter.getCount() == 0)
            {
                return false;
            }

            //if event consumed by gesture detector, return true
            if (gestureDetector.onTouchEvent(ev))
            {
                // A fling the detector recognises has already started flingCard, so that release
                // is not also handled as a drag below.
                return true;
            }

            switch (ev.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    // The hit rect is in this container's coordinates, like the event, so the down
                    // point is tested directly against the front card.
                    topCard.getHitRect(hitRect);

                    int actionIndex = ev.getActionIndex();
                    int pointerId = ev.getPointerId(actionIndex);
                    float x = ev.getX(actionIndex);
                    float y = ev.getY(actionIndex);

                    if (hitRect.contains((int) x, (int) y))
                    {
                        downX = x;
                        downY = y;
                        activePointerId = pointerId;
                        // The pivot moves to the finger, so tilting and scaling turn around the
                        // touch point and the tilt direction depends on which half was grabbed;
                        // snap-back and recycleCard restore the centre pivot.
                        topCard.setPivotX(x);
                        topCard.setPivotY(y);

                        return true;
                    }

                    return false;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    //calculate change in position
                    int moveIndex = ev.findPointerIndex(activePointerId);
                    // The index comes from activePointerId, so another finger's movement does not
                    // drive the card.
                    float moveX = ev.getX(moveIndex);
                    float moveY = ev.getY(moveIndex);
                    float changeX = moveX - downX;
                    float changeY = moveY - downY;

                    // Until either axis moves more than the swipe-size dimension from the down
                    // point, moves are ignored and downX and downY stay put, so small moves add up
                    // toward the threshold instead of being lost.
                    if (
                        Math.abs(changeX) > getResources().getDimension(R.dimen.main_encounters_swipe_size) ||
                            Math.abs(changeY) > getResources().getDimension(R.dimen.main_encounters_swipe_size))
                    {
                        isDragging = true;
                    }

                    //if we are not dragging yet, ignore touch actions
                    if (!isDragging)
                    {
                        return false;
                    }

                    //scale and translate card underneath the topCard if we are close enough to allow it
                    if (
                        (Math.abs(topCard.getTranslationX()) > scaleDistance) ||
                            (Math.abs(topCard.getTranslationY()) > scaleDistance))
                    {
                        // Past scaleDistance the second card takes full size and the third takes
                        // the second card's scale, the sizes they will have after the swipe.
                        if (secondCard != null)
                        {
                            secondCard.setScaleX(1.0f);
                            secondCard.setScaleY(1.0f);
                            secondCard.setTranslationY(0);
                        }
                        if (thirdCard != null)
                        {
                            thirdCard.setScaleX(secondCardScale);
                            thirdCard.setScaleY(secondCardScale);
                            thirdCard.setTranslationY(0);
                        }
                    }
                    else
                    {
                        // Progress is the larger translation axis over scaleDistance. With the
                        // field defaults and a translation of 50 against a distance of 100,
                        // progress is 0.5, so the second card scales to 0.975 + 0.5 * 0.025 =
                        // 0.9875 and the third to 0.95 + 0.5 * 0.025 = 0.9625. The computed
                        // translations always come out as 0.
                        float newPercent = Math.max(
                            Math.abs(topCard.getTranslationX()), Math.abs(topCard.getTranslationY())) / scaleDistance;
                        float oldPercent = 1.0f - newPercent;

                        if (secondCard != null)
                        {
                            float newScale = secondCardScale + (newPercent * (1.0f - secondCardScale));
                            float newTranslation = 0 * oldPercent;
                            secondCard.setScaleX(newScale);
                            secondCard.setScaleY(newScale);
                            secondCard.setTranslationY(newTranslation);
                        }
                        if (thirdCard != null)
                        {
                            float newScale = 1.0f;
                            float newTranslation = 0;
                            newScale = thirdCardScale + (newPercent * (1.0f - secondCardScale));
                            newTranslation *= oldPercent;
                            thirdCard.setScaleX(newScale);
                            thirdCard.setScaleY(newScale);
                            thirdCard.setTranslationY(0 + newTranslation);
                        }
                    }

                    //move card
                    topCard.setTranslationX(topCard.getTranslationX() + changeX);
                    topCard.setTranslationY(topCard.getTranslationY() + changeY);

                    // The tilt grows with horizontal travel and reaches 15 degrees at half the
                    // container width, so a 270-pixel drag on a 1080-pixel-wide container tilts
                    // 7.5 degrees; grabbing the lower half tilts the card the opposite way from
                    // grabbing the upper half.
                    if (topCard.getPivotY() > topCard.getHeight() / 2)
                    {
                        topCard.setRotation((-15 * topCard.getTranslationX()) / (getWidth() / 2.0f));
                    }
                    else
                    {
                        topCard.setRotation((15 * topCard.getTranslationX()) / (getWidth() / 2.0f));
                    }

                    // The card's centre X in container coordinates drives the overlay fade.
                    int center = (int) (topCard.getX() + (topCard.getWidth() / 2));
                    updateOverlayAlpha(center, topCard);

                    // The down point follows the pointer, so the next move adds only its own delta
                    // to the translation.
                    downX = moveX;
                    downY = moveY;
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                {
                    // A release without a drag counts as a tap: the name area wins over the photo,
                    // and a tap elsewhere on the card reports nothing.
                    if (!isDragging)
                    {
                        if (listener != null && adapter.getCount() > 0)
                        {
                            View photoRoot = topCard.findViewById(R.id.main_encounters_photo_root);
                            boolean tappedPhoto = TouchHitTester.isTouchInside(photoRoot, ev);
                            View nameContainer = topCard.findViewById(R.id.name_container);
                            boolean tappedName = TouchHitTester.isTouchInside(nameContainer, ev);
                            EncounterUserEntity tappedItem = adapter.getUser(0);

                            if (tappedName)
                            {
                                listener.onNameTapped(tappedItem);
                            }
                            else if (tappedPhoto)
                            {
                                Activity activity = (Activity) getContext();
                                // prev is true for a tap left of half the screen width taken from
                                // ScreenMetrics.
                                int tapBoundaryX = ScreenMetrics.getScreenSize(activity).x / 2;
                                boolean prev = ev.getX() < tapBoundaryX;

                                listener.onPhotoTapped(tappedItem, prev);
                            }
                        }

                        return true;
                    }

                    isDragging = false;

                    // A swipe happens only once the card's centre has left the screen, below 0 to
                    // the left or past the screen width to the right; anything short of that snaps
                    // back.
                    int center = (int) (topCard.getX() + (topCard.getWidth() / 2));
                    int centerBounds = getResources().getDisplayMetrics().widthPixels;

                    //check for swipe
                    if (center < 0)
                    {
                        swipeCardOff(topCard, false);
                        return true;
                    }
                    else if (center > centerBounds)
                    {
                        swipeCardOff(topCard, true);
                        return true;
                    }

                    //no swipe, go back to scaling and translating
                    activePointerId = -1;

                    // Snap-back: translation and rotation return to 0 and the pivot to the centre
                    // over 250 ms, undoing the pivot set on ACTION_DOWN.
                    ValueAnimator animator =
                        ObjectAnimator.ofPropertyValuesHolder(
                            topCard,
                            PropertyValuesHolder.ofFloat("translationX", 0),
                            PropertyValuesHolder.ofFloat("translationY", 0),
                            PropertyValuesHolder.ofFloat("rotation", 0),
                            PropertyValuesHolder.ofFloat("pivotX", topCard.getWidth() / 2.0f),
                            PropertyValuesHolder.ofFloat("pivotY", topCard.getHeight() / 2.0f)).setDuration(250);

                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.start();
                    animator
                        .addListener(new Animator.AnimatorListener()
                        {
                            @Override
                            public void onAnimationStart(Animator animation)
                            {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                // A data change deferred during the drag is applied once the card
                                // has settled back.
                                if (pendingRefill)
                                {
                                    pendingRefill = false;
                                    refreshStack();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation)
                            {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation)
                            {

                            }
                        });

                    // The overlays vanish at once instead of fading with the card.
                    hideOverlays(topCard);

                    // The cards beneath shrink back to their resting scales over the same 250 ms.
                    if (secondCard != null)
                    {
                        animator =
                            ObjectAnimator.ofPropertyValuesHolder(
                                secondCard,
                                PropertyValuesHolder.ofFloat("translationY", 0),
                                PropertyValuesHolder.ofFloat("scaleX", secondCardScale),
                                PropertyValuesHolder.ofFloat("scaleY", secondCardScale)).setDuration(250);

                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.start();
                    }

                    if (thirdCard != null)
                    {
                        animator =
                            ObjectAnimator.ofPropertyValuesHolder(
                                thirdCard,
                                PropertyValuesHolder.ofFloat("translationY", 0),
                                PropertyValuesHolder.ofFloat("scaleX", thirdCardScale),
                                PropertyValuesHolder.ofFloat("scaleY", thirdCardScale)).setDuration(250);

                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.start();
                    }

                    return true;
                }
                // When the tracked finger lifts, tracking moves to whichever of pointer indexes 0
                // and 1 is not lifting. The down point is reset to that finger so the card does
                // not jump by the distance between the fingers.
                case MotionEvent.ACTION_POINTER_UP:
                {
                    int actionIndex = ev.getActionIndex();
                    int upId = ev.getPointerId(actionIndex);

                    //if the active pointer went up, continue tracking another pointer
                    if (upId == activePointerId)
                    {
                        int newPointer = actionIndex == 0 ? 1 : 0;
                        downX = ev.getX(newPointer);
                        downY = ev.getY(newPointer);
                        activePointerId = ev.getPointerId(newPointer);
                    }

                    return true;
                }
                // Other actions, such as another finger going down, are consumed with no effect.
                default:
                    return true;
            }
        }
    }

    /**
     * Swaps in a new adapter. The old observer is detached and every card view removed, then
     * fillStack builds four fresh cards from the new adapter before the references are set and
     * layout is requested. The adapter must not be null, because it is registered and read without
     * a check.
     */
    public void setAdapter(CardAdapter adapter)
    {
        if (this.adapter != null)
        {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        reset();
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(adapterObserver);

        // false because requestLayout is called once below, after the references are set.
        fillStack(false);

        if (getChildCount() != 0)
        {
            topCard = getChildAt(getChildCount() - 1);
            // A hardware layer lets the card's transforms animate without redrawing its content on
            // every frame.
            topCard.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        if (getChildCount() >= 2)
        {
            secondCard = getChildAt(getChildCount() - 2);
            secondCard.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        if (getChildCount() >= 3)
        {
            thirdCard = getChildAt(getChildCount() - 3);
            secondCard.setLayerType(LAYER_TYPE_HARDWARE, null);
        }


        requestLayout();
    }

    /**
     * Replaces any earlier listener; with null, tap and swipe callbacks are skipped, since every
     * caller checks for it.
     */
    public void setListener(SwipeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Eases the front, second and third references to their resting scales with no vertical
     * offset, using property animators with the given delay and duration. The swipe paths call it
     * right after shifting the references, so each card grows into the slot ahead of it while the
     * swiped card leaves.
     */
    private void animateStack(long animationDuration, long animationDelay)
    {
        if (topCard != null)
        {
            topCard.clearAnimation();
            topCard
                .animate()
                .setStartDelay(animationDelay)
                .setDuration(animationDuration)
                .scaleX(1)
                .scaleY(1)
                .translationY(0)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {

                    }
                });
        }
        if (secondCard != null)
        {
            secondCard.clearAnimation();
            secondCard
                .animate()
                .setStartDelay(animationDelay)
                .setDuration(animationDuration)
                .scaleX(secondCardScale)
                .scaleY(secondCardScale)
                .translationY(0)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {

                    }
                });
        }
        if (thirdCard != null)
        {
            thirdCard.clearAnimation();
            thirdCard
                .animate()
                .setStartDelay(animationDelay)
                .setDuration(animationDuration)
                .scaleX(thirdCardScale)
                .scaleY(thirdCardScale)
                .translationY(0)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {

                    }
                });
        }
    }

    /**
     * Clears any view Animation on the three referenced cards; called before a new swipe finishes
     * the previous one.
     */
    private void clearStackAnimations()
    {
        if (topCard != null)
        {
            topCard.clearAnimation();
        }
        if (secondCard != null)
        {
            secondCard.clearAnimation();
        }
        if (thirdCard != null)
        {
            thirdCard.clearAnimation();
        }
    }

    /**
     * Removes every child without requesting layout and clears the references and flags, so
     * onMeasure restyles again and no deferred refill carries over to the new adapter.
     */
    private void reset()
    {
        removeAllViewsInLayout();
        topCard = null;
        secondCard = null;
        thirdCard = null;
        animating = false;
        hasMeasured = false;
        pendingRefill = false;
    }

    /**
     * Rebinds all four slots from the adapter after a data change: the slot for position i is
     * bound if the adapter holds more than i items and is otherwise hidden and tagged -1.
     * Positions 0 and 1 are bound with true and 2 and 3 with false, as in fillStack. Afterwards
     * animations are cleared and restyleStack puts every card at rest.
     */
    private void refreshStack()
    {
        //pop in any animating card staying just underneath
        if (this.swipingCard != null)
        {
            // A card still marked as swiping is finished first, which also removes its user from
            // the adapter through recycleCard.
            recycleCard(this.swipingCard);
            this.swipingCard = null;
        }

        //ensure topCard is invisible if it doesn't exist
        if (getChildCount() == 0)
        {

        }
        else if (adapter.getItems() == null || adapter.getItems().size() < 1)
        {
            // With no items the front view stays in place but is hidden.
            topCard.setVisibility(INVISIBLE);
            topCard.setTag(Long.valueOf(-1));
        }
        else
        {
            // Reread from the children, because a recycle above may have moved views.
            topCard = getChildAt(getChildCount() - 1);
            adapter.bindCard(topCard, 0, true);
            topCard.setVisibility(VISIBLE);
        }

        if (getChildCount() < 2)
        {

        }
        else if (adapter.getItems() == null || adapter.getItems().size() < 2)
        {
            secondCard.setVisibility(INVISIBLE);
            secondCard.setTag(Long.valueOf(-1));
        }
        else
        {
            secondCard = getChildAt(getChildCount() - 2);
            adapter.bindCard(secondCard, 1, true);
            secondCard.setVisibility(VISIBLE);
        }

        if (getChildCount() < 3)
        {

        }
        else if (adapter.getItems() == null || adapter.getItems().size() < 3)
        {
            thirdCard.setVisibility(INVISIBLE);
            thirdCard.setTag(Long.valueOf(-1));
        }
        else
        {
            thirdCard = getChildAt(getChildCount() - 3);
            adapter.bindCard(thirdCard, 2, false);
            thirdCard.setVisibility(VISIBLE);
        }

        if (getChildCount() < 4)
        {

        }
        else if (adapter.getItems() == null || adapter.getItems().size() < 4)
        {
            getChildAt(getChildCount() - 4).setVisibility(INVISIBLE);
            getChildAt(getChildCount() - 4).setTag(Long.valueOf(-1));
        }
        else
        {
            adapter.bindCard(getChildAt(getChildCount() - 4), 3, false);
            getChildAt(getChildCount() - 4).setVisibility(VISIBLE);
        }

        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).clearAnimation();
        }

        restyleStack();
    }

    /**
     * Creates cards until there are four children, inserting each at index 0 so the first one
     * created, for position 0, ends up last and in front. Positions at or past the adapter's count
     * stay as hidden placeholders tagged -1: with two users, positions 2 and 3 are hidden. Nothing
     * is added when four children already exist.
     */
    private void fillStack(boolean requestLayout)
    {
        boolean layoutRequested = false;

        int index = 0;
        while (getChildCount() < 4)
        {
            // true for positions 0 and 1, the same flag that bindCard later receives for the two
            // front slots.
            boolean up = index == 0 || index == 1;
            View card = adapter.createCard(index++, this, up);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_IN_PARENT);
            // addViewInLayout does not request layout; one is requested below only when asked for
            // and a card was added.
            addViewInLayout(card, 0, layoutParams, true);
            layoutRequested = true;

            // index was already incremented by the createCard call, so index - 1 is this card's
            // position.
            if (index - 1 >= adapter.getCount())
            {
                card.setVisibility(INVISIBLE);
                card.setTag(Long.valueOf(-1));
            }
            else
            {
                card.setVisibility(VISIBLE);
            }
        }

        if (requestLayout && layoutRequested)
        {
            requestLayout();
        }
    }

    /**
     * True from the start of any swipe animation until its end listener recycles the card.
     */
    public boolean isAnimating()
    {
        return animating;
    }

    /**
     * Swipes the front card off programmatically and reports the action to the listener.
     */
    public void swipeTopCard(boolean toRight, boolean powerlike)
    {
        animateSwipe(toRight, powerlike, true);
    }

    /**
     * Starts a programmatic swipe of the front card. Unlike the fling and drag paths, it also
     * returns while touch is disabled. notifylistener decides only whether onCardSwiped is called;
     * recycleCard removes the user from the adapter either way.
     */
    public void animateSwipe(boolean toRight, boolean isPowerLike, boolean notifylistener)
    {
        if (animating)
        {
            return;
        }

        if (adapter == null || adapter.getCount() == 0)
        {
            return;
        }

        View card = topCard;
        if (card == null)
        {
            return;
        }

        if (swipingCard != null)
        {
            if (card.getTag() == swipingCard.getTag())
            {
                return;
            }
        }

        if (!touchEnabled)
        {
            return;
        }

        //flag app as animating to ignore touch events
        synchronized (animationLock)
        {
            animating = true;
            touchEnabled = false;
            isDragging = false;

            //if a current animation was in progress, clear and finish it
            if (swipingCard != null)
            {
                clearStackAnimations();
                swipingCard.clearAnimation();
                recycleCard(swipingCard);
                swipingCard = null;
            }

            synchronized (childLock)
            {
                //start the swipe
                swipingCard = card;
                float swipeGoalX = 0;
                float swipeGoalY = 0;

                // The card rises by a tenth of its height in either direction, -40 pixels for a
                // 400-pixel-tall card, while X goes to plus or minus the diagonal, 500 for a 300 x
                // 400 card.
                swipeGoalY = (card.getHeight() * -1) / 10.0f;

                if (toRight)
                {
                    swipeGoalX =
                        (int) Math
                            .sqrt(
                                card.getWidth() * card.getWidth() +
                                    card.getHeight() * card.getHeight());
                }
                else
                {
                    swipeGoalX =
                        -(int) Math
                            .sqrt(
                                card.getWidth() * card.getWidth() +
                                    card.getHeight() * card.getHeight());
                }

                //extend the bounds by a border around the card
                int border = 100;
                bounds.set(
                        0 - card.getWidth() - border,
                        0 - card.getHeight() - border,
                        getWidth() + border,
                        getHeight() + border);

                //get the other cards
                topCard = getChildAt(getChildCount() - 2);
                // Together with the line above, this moves the references one slot back before
                // animateStack, as in flingCard, so the cards beneath grow while this one waits
                // and then leaves.
                secondCard = getChildAt(getChildCount() - 3);
                thirdCard = getChildAt(getChildCount() - 4);

                ObjectAnimator cardAnimator =
                    ObjectAnimator
                        .ofPropertyValuesHolder(
                            card,
                            PropertyValuesHolder.ofFloat(View.X, swipeGoalX),
                            PropertyValuesHolder.ofFloat(View.Y, swipeGoalY),
                            PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f),
                            PropertyValuesHolder.ofFloat(View.ROTATION, Math.copySign(35.0f, toRight ? 1.0f : -1.0f)));

                // The card waits 200 ms, with its overlay or the power-like bounce showing from
                // the start, then leaves over 300 ms with a 35-degree tilt; the stack animation
                // uses the same delay and duration.
                int animationDuration = 300;
                int animationDelay = 200;
                ValueAnimator swipeAnimator = cardAnimator.setDuration(animationDuration);
                swipeAnimator.setInterpolator(new LinearInterpolator());
                swipeAnimator.setStartDelay(animationDelay);
                animateStack(animationDuration, animationDelay);

                //display the overlay
                if (toRight)
                {
                    showOverlay(card, true, false, isPowerLike);
                }
                else
                {
                    showOverlay(card, false, true, isPowerLike);
                }

                swipeAnimator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        touchEnabled = true;

                        //only do these things if swiping card isn't null, as that indicates the
                        // card swipe was not finished already through interruption
                        if (swipingCard != null)
                        {
                            //call listeners
                            if (listener != null && notifylistener)
                            {
                                // A power-like is reported as POWERLIKE whatever toRight says; the
                                // direction then decides only where the card flies.
                                if (isPowerLike)
                                {
                                    listener
                                        .onCardSwiped(
                                            adapter.getUser(0),
                                            SwipeAction.POWERLIKE);
                                }
                                else if (toRight)
                                {
                                    listener
                                        .onCardSwiped(
                                            adapter.getUser(0),
                                            SwipeAction.LIKE);
                                }
                                else
                                {
                                    listener
                                        .onCardSwiped(
                                            adapter.getUser(0),
                                            SwipeAction.DISLIKE);
                                }
                            }

                            recycleCard(swipingCard);
                            swipingCard = null;
                            animating = false;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        // Cancelling runs the same finish, so the card is still reported and
                        // recycled.
                        onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
                swipeAnimator.start();
            }
        }
    }

    /**
     * Callbacks for the host. onCardSwiped receives the user at adapter position 0 before
     * recycleCard removes it, onPhotoTapped's prev is true for a tap on the left half of the
     * screen, and a name tap is reported instead of a photo tap when both areas contain the touch.
     */
    public interface SwipeListener
    {
        void onPhotoTapped(EncounterUserEntity item, boolean prev);

        void onCardSwiped(EncounterUserEntity item, SwipeAction action);

        void onNameTapped(EncounterUserEntity item);
    }

    /**
     * Turns fast, mostly horizontal flings into flingCard calls on the front card.
     */
    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * Mostly vertical flings, where |velocityY| exceeds twice |velocityX|, are refused:
         * velocityX 1000 with velocityY 2500 is ignored because 2500 > 2000. Otherwise the
         * combined speed must exceed a dimension resource read in pixels. Returning true makes
         * onTouchEvent skip its own release handling for that event.
         */
        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
        {
            Logger.logWithTag("Fling", "Fling with " + velocityX + ", " + velocityY);

            // The card is read when the fling arrives; flingCard returns at once if it is already
            // the swiping card.
            View swipingCard = topCard;
            double velocity = Math.sqrt(velocityX * velocityX + velocityY * velocityY);

            //ignore upwards and downwards swipes
            if (Math.abs(velocityY) > Math.abs(velocityX * 2))
            {
                return false;
            }

            if (velocity > getResources().getDimension(R.dimen.main_encounters_swing))
            {
                flingCard(swipingCard, downEvent, moveEvent, velocityX, velocityY);
                return true;
            }
            else
            {
                return false;
            }
        }
    }
}
