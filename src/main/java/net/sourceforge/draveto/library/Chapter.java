/*
 * Holds a chapter's name, author, description and ordered questions. Book.loadFrom fills it from
 * XML, and Book.saveAs has it write its own CHAPTER element through toXML. Questions are found by
 * ID, replaced as a whole with setQuestions, copied by serializing, and compared by value.
 */
package net.sourceforge.draveto.library;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Chapter - A named, ordered set of questions within a book.
 */
public class Chapter implements Serializable {
	private static Category cat = Category.getInstance(Chapter.class.getName());

	private String name;
	private String author;
	private String description;
	private Vector<Question> questions;

	public Chapter() {
		questions = new Vector<Question>();
	}

	/**
	 * Empty strings rather than nulls, so the chapter's fields start as text.
	 */
	public static Chapter makeBlankChapter() {
		Chapter temp = new Chapter();
		temp.setName("");
		temp.setAuthor("");
		temp.setDescription("");
		return temp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Collection<Question> getQuestionsCollection() {
		// The live vector; Book.loadFrom adds questions through it.
		return questions;
	}

	/**
	 * Returns the question with the given ID, or null when there is none.
	 */
	public Question getQuestion(String id) {
		// With duplicate IDs the first match wins, and a null id matches a question whose ID is
		// null.
		for (Question question : questions) {
			if (Objects.equals(question.getID(), id)) {
				return question;
			}
		}
		return null;
	}

	public void setQuestions(List<Question> questions) {
		// The list is copied into a new vector, so later changes to the caller's list don't reach
		// the chapter; a null list throws.
		this.questions = new Vector<Question>(questions);
	}

	/**
	 * Indented one tab so that it nests inside the BOOK element Book.saveAs writes around it.
	 */
	void toXML(Writer out) throws IOException {
		out.write("\t<CHAPTER NAME=\"" + Book.blank(name) + "\" AUTHOR=\"" + Book.blank(author) + "\">\n");
		out.write("\t\t<DESCRIPTION>" + Book.blank(description) + "</DESCRIPTION>\n");
		for (Question question : questions) {
			question.toXML(out);
		}
		out.write("\t</CHAPTER>\n");
	}

	/**
	 * Copies by serializing and reading back. Returns null on failure.
	 */
	public Chapter deepCopy() {
		// Returns null on any failure, so callers must check before use.
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(outStream);
			objStream.writeObject(this);

			ObjectInputStream objInStream = new ObjectInputStream(new ByteArrayInputStream(outStream.toByteArray()));
			return (Chapter) objInStream.readObject();
		} catch (Exception e) {
			cat.error("in deepcopy", e);
			return null;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Chapter)) {
			return false;
		}
		Chapter tmp = (Chapter)obj;
		return Objects.equals(name, tmp.name) && Objects.equals(author, tmp.author)
			&& Objects.equals(description, tmp.description) && Objects.equals(questions, tmp.questions);
	}

	public String toString() {
		// The name is the label a tree shows for the node populateTree makes from this chapter.
		return name;
	}
}
