/*
 * Abstract ViewDataBinding that exposes the views of one screen as public final fields: a
 * BatteryView, a BlurryView, a Lottie animation, a PowerFullLayout and a ByRecyclerView, next to
 * plain containers, images and text views. Its only behaviour is the protected constructor. It
 * forwards the binding component, root and local field count to ViewDataBinding, then stores each
 * view argument in the field of the same name. It declares no variables or bindings, so the
 * methods ViewDataBinding leaves abstract, such as executeBindings, setVariable and invalidateAll,
 * have to come from a concrete subclass.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.gardarel.vr.view.PowerFullLayout;
import com.gardarel.vr.widget.BatteryView;
import com.gardarel.vr.widget.BlurryView;

import me.jingbin.library.ByRecyclerView;

public abstract class HomeActivityBinding extends ViewDataBinding {
    @NonNull
    public final BatteryView batteryView;
    @NonNull
    public final BlurryView blurryView;
    /**
     * The two ConstraintLayout sections are stored separately, so callers can reach each one
     * directly without a view lookup.
     */
    @NonNull
    public final ConstraintLayout topContainer;
    @NonNull
    public final ConstraintLayout bottomContainer;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    public final LinearLayout headerRow;
    @NonNull
    public final FrameLayout coverFrame;
    @NonNull
    public final ImageView coverImage;
    /**
     * iconOne to iconEight are all ImageView and are passed one after another. A subclass that
     * shifts one argument still compiles, so position alone tells them apart.
     */
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final ImageView iconTwo;
    @NonNull
    public final ImageView iconThree;
    @NonNull
    public final ImageView iconFour;
    @NonNull
    public final ImageView iconFive;
    @NonNull
    public final ImageView iconSix;
    @NonNull
    public final ImageView iconSeven;
    @NonNull
    public final ImageView iconEight;
    /**
     * rowOne to rowEleven share the LinearLayout type with headerRow, so the same positional rule
     * holds: the compiler cannot detect two swapped rows.
     */
    @NonNull
    public final LinearLayout rowOne;
    @NonNull
    public final LinearLayout rowTwo;
    @NonNull
    public final LinearLayout rowThree;
    @NonNull
    public final LinearLayout rowFour;
    @NonNull
    public final LinearLayout rowFive;
    @NonNull
    public final LinearLayout rowSix;
    @NonNull
    public final LinearLayout rowSeven;
    @NonNull
    public final LinearLayout rowEight;
    @NonNull
    public final LinearLayout rowNine;
    @NonNull
    public final LinearLayout rowTen;
    @NonNull
    public final LinearLayout rowEleven;
    /**
     * This binding never starts or configures the animation, so playback is up to the caller.
     */
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final PowerFullLayout powerLayout;
    /**
     * This class attaches no adapter or layout manager to the list.
     */
    @NonNull
    public final ByRecyclerView itemList;
    /**
     * labelOne to labelSixteen get no text from this class, so whatever the layout defines stays
     * until other code sets it.
     */
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelSeven;
    @NonNull
    public final TextView labelEight;
    @NonNull
    public final TextView labelNine;
    @NonNull
    public final TextView labelTen;
    @NonNull
    public final TextView labelEleven;
    @NonNull
    public final TextView labelTwelve;
    @NonNull
    public final TextView labelThirteen;
    @NonNull
    public final TextView labelFourteen;
    @NonNull
    public final TextView labelFifteen;
    @NonNull
    public final TextView labelSixteen;
    @NonNull
    public final ImageView statusIcon;
    /**
     * valueOne to valueSix follow statusIcon. A slip across that boundary mixes TextView and
     * ImageView and fails to compile, unlike a swap within a run of the same type.
     */
    @NonNull
    public final TextView valueOne;
    @NonNull
    public final TextView valueTwo;
    @NonNull
    public final TextView valueThree;
    @NonNull
    public final TextView valueFour;
    @NonNull
    public final TextView valueFive;
    @NonNull
    public final TextView valueSix;
    /**
     * Declared as plain View, so any kind of view is accepted in this last position.
     */
    @NonNull
    public final View divider;



    /**
     * Parameters follow the field order one to one. _localFieldCount passes through unchanged and
     * sizes the observable slots ViewDataBinding keeps for the subclass.
     */
    protected HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BatteryView batteryView
        , BlurryView blurryView
        , ConstraintLayout topContainer
        , ConstraintLayout bottomContainer
        , ProgressBar progressBar
        , ImageView avatarImage
        , FrameLayout avatarFrame
        , LinearLayout headerRow
        , FrameLayout coverFrame
        , ImageView coverImage
        , ImageView iconOne
        , ImageView iconTwo
        , ImageView iconThree
        , ImageView iconFour
        , ImageView iconFive
        , ImageView iconSix
        , ImageView iconSeven
        , ImageView iconEight
        , LinearLayout rowOne
        , LinearLayout rowTwo
        , LinearLayout rowThree
        , LinearLayout rowFour
        , LinearLayout rowFive
        , LinearLayout rowSix
        , LinearLayout rowSeven
        , LinearLayout rowEight
        , LinearLayout rowNine
        , LinearLayout rowTen
        , LinearLayout rowEleven
        , LottieAnimationView loadingAnimation
        , PowerFullLayout powerLayout
        , ByRecyclerView itemList
        , TextView labelOne
        , TextView labelTwo
        , TextView labelThree
        , TextView labelFour
        , TextView labelFive
        , TextView labelSix
        , TextView labelSeven
        , TextView labelEight
        , TextView labelNine
        , TextView labelTen
        , TextView labelEleven
        , TextView labelTwelve
        , TextView labelThirteen
        , TextView labelFourteen
        , TextView labelFifteen
        , TextView labelSixteen
        , ImageView statusIcon
        , TextView valueOne
        , TextView valueTwo
        , TextView valueThree
        , TextView valueFour
        , TextView valueFive
        , TextView valueSix
        , View divider
    ) {
        // Java requires super to run first, so ViewDataBinding has its root before any field below
        // is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryView = batteryView;
        this.blurryView = blurryView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.progressBar = progressBar;
        this.avatarImage = avatarImage;
        this.avatarFrame = avatarFrame;
        this.headerRow = headerRow;
        this.coverFrame = coverFrame;
        this.coverImage = coverImage;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.rowTen = rowTen;
        this.rowEleven = rowEleven;
        this.loadingAnimation = loadingAnimation;
        this.powerLayout = powerLayout;
        this.itemList = itemList;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
        this.labelFourteen = labelFourteen;
        this.labelFifteen = labelFifteen;
        this.labelSixteen = labelSixteen;
        this.statusIcon = statusIcon;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.divider = divider;
    }

}
