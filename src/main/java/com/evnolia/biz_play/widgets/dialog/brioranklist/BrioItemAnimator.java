package com.evnolia.biz_play.widgets.dialog.brioranklist;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates the ranking's rows as they move.
 */
public class BrioItemAnimator extends DefaultItemAnimator {
}
