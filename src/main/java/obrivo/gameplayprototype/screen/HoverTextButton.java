/*
 * A text button that tints itself gray at rest and a translucent dark red while the pointer is
 * over it, using a click listener's enter and exit callbacks.
 */
package obrivo.gameplayprototype.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class HoverTextButton extends TextButton {

    public HoverTextButton(String text, Skin skin) {
        super(text, skin);

        setColor(Color.GRAY);
        addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                setColor(new Color(0.5f, 0, 0, 0.8f));
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                // Resets to the same gray set in the constructor, so leaving the button undoes the
                // hover tint.
                setColor(new Color(Color.GRAY));
            }
        });
    }
}
