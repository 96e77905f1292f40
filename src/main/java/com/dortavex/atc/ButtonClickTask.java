/*
 * Finishes a menu button press on its own thread by undoing the pressed look, repainting, and
 * reporting the button's index to its listener.
 */
package com.dortavex.atc;

final class ButtonClickTask implements Runnable {

    private final MenuButton button;

    ButtonClickTask(MenuButton menubutton) {
        button = menubutton;
    }

    public final void run() {
        try {
            Thread.sleep(200L);
            // After the 200 ms sleep, a button with no pressed image is lowered by the 2 px
            // onPointer raised it; otherwise it shows its normal image again.
            if (MenuButton.getPressedImage(button) == null) {
                MenuButton.setYPos(button,  MenuButton.getYPos(button) + 2);
            } else {
                MenuButton.setCurrentImage(button,  MenuButton.getNormalImage(button));
            }
            IntroCallback callback = MenuButton.getListener(button);
            MenuButton.getCurrentImage(button).getWidth();
            MenuButton.getCurrentImage(button).getHeight();
            callback.refresh();
            MenuButton.getListener(button).onMenuSelected( MenuButton.getIndex(button));
        }
        catch(InterruptedException ie) {
            System.out.println("" + ie.getMessage());
        }
    }
}
