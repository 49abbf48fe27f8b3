package net.sourceforge.draveto.event;

import java.util.EventListener;

/**
 * AnswerListener - Told of each answer that is given.
 */
public interface AnswerListener extends EventListener {

	public void answerEvent(AnswerEvent ae);
}
