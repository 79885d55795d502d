/*
 * Drives a three-step overlay tutorial on the home screen, shown only if the device manager
 * reports a first install when this component is constructed. Step 1 hides the action bar and
 * pulses a circle under an upward hand. Tapping the highlighted area launches an example query,
 * hides the overlay and reopens it at step 2, which pads it below the action bar and pulses a
 * second circle. Step 3 lays out its tip only after stepThreeIsReady has been called, and a tap on
 * its background ends the tutorial for this component. The click handlers, controlView and the
 * repeating pulse tasks share currentStep, canMove and the ready flag.
 */
package com.torsazo.baiding.v1.introduction.operation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.torsazo.baiding.R;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.ui.HomeActivity;
import com.nineoldandroids.animation.ObjectAnimator;

public class OperationIntroductionComponent {

    public final String TAG = OperationIntroductionComponent.class.getSimpleName();

    private View operationIndructionContainer;
    private ImageView closeImageView;
    private ImageView highLightImageView;
    private ImageView handUpImageView;
    private ImageView handUpCircleImageView;
    private ImageView handDownImageView;
    private ImageView handCircleImageView;
    private View backgroundView;
    private ImageView oitipTwoImageView;
    private View oitipThreeContainer;

    /**
     * Gate for both pulse loops: each loop animates and re-posts itself only while this is true.
     */
    private boolean canMove = true;
    /**
     * Bound to the main looper, so the pulse animations run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private HomeActivity activity;

    // 默认显示
    private boolean shouldShow = true;

    // 现在教程到第几步
    private int currentStep = 1;

    // 第三步好了么
    private boolean isStepThreeReady;

    public OperationIntroductionComponent(HomeActivity activity) {
        this.activity = activity;
        // Read once here; closeContainer later clears it, and from then on showContainerWithStep
        // does nothing.
        shouldShow = DeviceManager.getInstance().isFirstInstall();
        initView();
    }

    private void initView() {

        operationIndructionContainer = activity.findViewById(R.id.operation_introduction_container);
        closeImageView = (ImageView) activity.findViewById(R.id.close_imageview);
        highLightImageView = (ImageView) activity.findViewById(R.id.highlight_imageview);
        handUpImageView = (ImageView) activity.findViewById(R.id.hand_up_imageview);
        handUpCircleImageView = (ImageView) activity.findViewById(R.id.handup_circle_imageview);
        handDownImageView = (ImageView) activity.findViewById(R.id.hand_down_imageview);
        handCircleImageView = (ImageView) activity.findViewById(R.id.hand_circle_imageview);
        backgroundView = activity.findViewById(R.id.background_view);
        oitipTwoImageView = (ImageView) activity.findViewById(R.id.oitip_two_imageview);
        oitipThreeContainer = activity.findViewById(R.id.oitip_three_container);

        // 直接退出，关闭引导
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button is visible only in step 1.
                closeContainer();
            }
        });
        // 高亮区域，用户点击之后发起示例查询，然后进入第二步指导
        highLightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed example query is sent first; recoverContainer then restores the action
                // bar and hides the overlay before step 2 shows it again.
                activity.launchQueryToBe("附近有哪些日料团购");
                recoverContainer();
                showContainerWithStep(2);
            }
        });
        // 当手点击它的时候，关闭提示框, 只针对最后一步
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored in step 1, where the background is visible but only the
                // highlight and close button react; in step 2 the background is hidden.
                if (currentStep == 3) {
                    closeContainer();
                }
            }
        });

    }

    /**
     * 第三步视图是否准备好了
     */
    public void stepThreeIsReady() {
        // Must be called before step 3 is shown for its layout to appear; nothing in this class
        // resets the flag.
        isStepThreeReady = true;
    }

    public boolean isStepThreeReady() {
        return isStepThreeReady;
    }

    /**
     * 当前第几步
     */
    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * 展示第几步的内容
     */
    private void controlView() {

        // Each case sets the visibility of every overlay view, so views left over from the
        // previous step are hidden.
        switch (currentStep) {
            case 1:
                // 去除actionBar
                activity.getSupportActionBar().hide();

                // The pulse starts 300 ms after the step is laid out and then repeats every second
                // while canMove stays true.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        handler.post(handMoveUpRunnable);
                    }
                }, 300);

                closeImageView.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.VISIBLE);
                backgroundView.setBackgroundResource(R.drawable.operation_introduction1);
                // No padding here because the action bar is hidden, so the overlay covers the full
                // screen.
                operationIndructionContainer.setPadding(0, 0, 0, 0);
                highLightImageView.setVisibility(View.VISIBLE);
                handUpImageView.setVisibility(View.VISIBLE);
                handUpCircleImageView.setVisibility(View.VISIBLE);
                handDownImageView.setVisibility(View.GONE);
                handCircleImageView.setVisibility(View.GONE);
                oitipTwoImageView.setVisibility(View.GONE);
                oitipThreeContainer.setVisibility(View.GONE);
                break;
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(handMoveDownRunnable);
                    }
                }, 300);

                closeImageView.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                // Top padding equal to the action bar height keeps the overlay below the bar,
                // which recoverContainer has shown again when step 2 comes from the highlight tap.
                operationIndructionContainer.setPadding(0, activity.getSupportActionBar()
                        .getHeight(), 0, 0);
                highLightImageView.setVisibility(View.GONE);
                handUpImageView.setVisibility(View.GONE);
                handUpCircleImageView.setVisibility(View.GONE);
                handDownImageView.setVisibility(View.VISIBLE);
                handCircleImageView.setVisibility(View.VISIBLE);
                oitipTwoImageView.setVisibility(View.VISIBLE);
                oitipThreeContainer.setVisibility(View.GONE);
                break;
            case 3:
                // 第三步只有在视图准备好之后才显示
                if (isStepThreeReady) {
                    closeImageView.setVisibility(View.GONE);
                    backgroundView.setVisibility(View.VISIBLE);
                    // A transparent background keeps the screen content visible while still
                    // catching the tap that closes the tutorial.
                    backgroundView.setBackgroundResource(R.color.transparent);
                    operationIndructionContainer.setPadding(0, activity.getSupportActionBar()
                            .getHeight(), 0, 0);
                    highLightImageView.setVisibility(View.GONE);
                    handUpImageView.setVisibility(View.GONE);
                    handUpCircleImageView.setVisibility(View.GONE);
                    handDownImageView.setVisibility(View.GONE);
                    handCircleImageView.setVisibility(View.GONE);
                    oitipTwoImageView.setVisibility(View.GONE);
                    oitipThreeContainer.setVisibility(View.VISIBLE);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 开启某一步
     */
    public void showContainerWithStep(int step) {
        // Does nothing once shouldShow is false, which is the case when no first install was
        // reported or after closeContainer.
        if (shouldShow) {
            operationIndructionContainer.setVisibility(View.VISIBLE);
            canMove = true;
            currentStep = step;
            controlView();
        }
    }

    /**
     * 停止手势动画，恢复ActionBar并隐藏引导容器
     */
    public void recoverContainer() {
        // With canMove cleared, each pulse task skips its animation and stops re-posting at its
        // next tick, as long as the flag is still false then.
        canMove = false;
        activity.getSupportActionBar().show();
        operationIndructionContainer.setVisibility(View.GONE);
    }

    /**
     * 关闭引导页
     */
    public void closeContainer() {
        // With shouldShow cleared, any later showContainerWithStep call on this instance is
        // ignored; then the end event is logged and the device manager's updateVersion is called.
        shouldShow = false;
        canMove = false;
        activity.getSupportActionBar().show();
        operationIndructionContainer.setVisibility(View.GONE);
        LogManager.getInstance().logEvent(activity, "introduction_end",
                activity.getLocalClassName());
        DeviceManager.getInstance().updateVersion();
    }

    /**
     * Scales the step-1 circle on both axes through 0.8, 1.0, 1.15, 1.2, 1.15, 1.0 and back to 0.8
     * over 1000 ms, then re-posts itself after 1000 ms, so each pulse starts as the previous one
     * ends.
     */
    private Runnable handMoveUpRunnable = new Runnable() {

        @Override
        public void run() {

            if (canMove) {
                ObjectAnimator zoomIn1 = ObjectAnimator.ofFloat(handUpCircleImageView, "scaleY",
                        new float[] {
                                0.8F, 1.0F, 1.15F, 1.2F, 1.15F, 1.0F, 0.8F
                        }).setDuration(1000);
                zoomIn1.start();

                ObjectAnimator zoomIn2 = ObjectAnimator.ofFloat(handUpCircleImageView, "scaleX",
                        new float[] {
                                0.8F, 1.0F, 1.15F, 1.2F, 1.15F, 1.0F, 0.8F
                        }).setDuration(1000);
                zoomIn2.start();
                handler.postDelayed(handMoveUpRunnable, 1000);
            }
        }
    };

    /**
     * The same one-second pulse loop as handMoveUpRunnable, applied to the step-2 circle.
     */
    private Runnable handMoveDownRunnable = new Runnable() {

        @Override
        public void run() {

            if (canMove) {
                ObjectAnimator zoomIn1 = ObjectAnimator.ofFloat(handCircleImageView, "scaleY",
                        new float[] {
                                0.8F, 1.0F, 1.15F, 1.2F, 1.15F, 1.0F, 0.8F
                        }).setDuration(1000);
                zoomIn1.start();

                ObjectAnimator zoomIn2 = ObjectAnimator.ofFloat(handCircleImageView, "scaleX",
                        new float[] {
                                0.8F, 1.0F, 1.15F, 1.2F, 1.15F, 1.0F, 0.8F
                        }).setDuration(1000);
                zoomIn2.start();
                handler.postDelayed(handMoveDownRunnable, 1000);
            }
        }
    };

}
