/*
 * Points to one question by book name, chapter name and question id; getQuestion resolves the
 * chapter through the inherited ChapterReference lookup on each call and returns null when that
 * chapter is missing.
 */
package net.sourceforge.draveto.library;

/**
 * QuestionReference - Represents an instance of a PavlovLibraryReference to a Question.
 */
public final class QuestionReference extends ChapterReference {

    protected String quesID;

    public QuestionReference(AbstractLibrary library, String bookName, String chapName, String quesID) {
        super(library, bookName, chapName);
        this.quesID = quesID;
    }

    public String getQuestionID() {
        return quesID;
    }

    public Question getQuestion () {
        Chapter chapter = getChapter();

        if (chapter == null) {
            return null;
        } else {
            return chapter.getQuestion(quesID);
        }
    }
}
