package net.sourceforge.draveto.event;

import java.util.EventObject;

/**
 * AnswerEvent - Says whether an answer was correct.
 */
public class AnswerEvent extends EventObject {

	private boolean correct;

	public AnswerEvent(Object source, boolean correct) {
		super(source);
		this.correct = correct;
	}

	public boolean isCorrect() {
		return correct;
	}
}
