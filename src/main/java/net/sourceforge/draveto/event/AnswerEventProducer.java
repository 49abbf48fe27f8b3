package net.sourceforge.draveto.event;

/**
 * AnswerEventProducer - Whatever asks the questions; it tells its listeners of each answer.
 */
public interface AnswerEventProducer {

	public void addAnswerListener(AnswerListener al);
}
