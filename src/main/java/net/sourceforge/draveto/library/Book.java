/*
 * Holds a book's name, author, description and ordered chapters, and reads and writes them as one
 * UTF-8 XML file. loadFrom walks the BOOK, CHAPTER and QUESTION elements of a parsed DOM tree into
 * chapters and questions. It also remembers the file, so that save later writes under the same
 * file name in whatever directory it is given. saveAs writes the book's own element and lets each
 * chapter write its part through toXML, with blank turning nulls into empty text. deepCopy copies
 * the whole tree of chapters, and equals compares it by value.
 */
package net.sourceforge.draveto.library;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.Collection;
import java.util.Objects;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Category;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Book - A named, ordered set of chapters, read from and written to one XML file.
 */
public class Book extends AbstractBook implements Serializable {
	private static Category cat = Category.getInstance(Book.class.getName());

	private String name;
	private String author;
	private String description;
	/**
	 * The chapters are kept in insertion order, and that order is the one saveAs writes.
	 */
	private Vector<Chapter> chapters;

	// the file the book was loaded from, if any
	private File loadFile;

	public Book() {
		chapters = new Vector<Chapter>();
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

	/**
	 * The chapters in order.
	 */
	public Collection<Chapter> getValues() {
		// This is the live vector, not a copy, so callers that add or remove through it change the
		// book.
		return chapters;
	}

	/**
	 * Looks the chapter up by its current name; null when there is none.
	 */
	public Chapter getChapter(String name) {
		// Objects.equals lets a null name match a chapter whose name is null; with duplicate
		// names, the first chapter wins.
		for (Chapter chapter : chapters) {
			if (Objects.equals(chapter.getName(), name)) {
				return chapter;
			}
		}
		return null;
	}

	public void deleteChapter(String name) {
		// Only the first chapter carrying that name is removed.
		chapters.remove(getChapter(name));
	}

	public void addChapter(Chapter chapter) {
		chapters.add(chapter);
	}

	public void populateTree(DefaultMutableTreeNode node) {
		for (Chapter chapter : chapters) {
			node.add(new DefaultMutableTreeNode(chapter));
		}
	}

	/**
	 * Save into the directory, under the name of the file it was loaded from.
	 */
	public void save(File directory) throws IOException {
		// A book loaded from Math.xml is saved as Math.xml in the given directory; a book built in
		// memory named Algebra becomes Algebra.xml.
		String fileName = (loadFile != null) ? loadFile.getName() : name + ".xml";
		saveAs(new File(directory, fileName));
	}

	public void saveAs(File file) throws IOException {
		// The writer's charset matches the UTF-8 declaration written on the first line.
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.write("<BOOK NAME=\"" + blank(name) + "\" AUTHOR=\"" + blank(author) + "\">\n");
			out.write("\t<DESCRIPTION>" + blank(description) + "</DESCRIPTION>\n");
			for (Chapter chapter : chapters) {
				chapter.toXML(out);
			}
			out.write("</BOOK>\n");
		} finally {
			// Closing in finally releases the file even when a chapter's write throws.
			out.close();
		}
	}

	// null as empty, escaped for the XML file
	static String blank(String s) {
		return (s == null) ? "" : Question.encode(s);
	}

	/**
	 * Reads a book file. A file that is not a book throws.
	 */
	public static Book loadFrom(File file) throws Exception {
		// The parser throws on a file that is not well-formed XML, before the tag check runs.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		if (!root.getTagName().equals("BOOK")) {
			throw new IOException("Not a book: " + file);
		}

		Book book = new Book();
		book.loadFile = file;
		// A DOM getAttribute returns an empty string for a missing attribute, so a missing name or
		// author loads as empty, not null.
		book.setName(root.getAttribute("NAME"));
		book.setAuthor(root.getAttribute("AUTHOR"));
		// A missing DESCRIPTION element leaves the description null, which saveAs writes back as
		// empty.
		book.setDescription(text(root, "DESCRIPTION"));

		for (Element c : children(root, "CHAPTER")) {
			Chapter chapter = Chapter.makeBlankChapter();
			chapter.setName(c.getAttribute("NAME"));
			chapter.setAuthor(c.getAttribute("AUTHOR"));
			chapter.setDescription(text(c, "DESCRIPTION"));

			for (Element q : children(c, "QUESTION")) {
				Question question = new Question(q.getAttribute("ID"));
				// IMG and SOUND are set only when present, so an absent attribute leaves the
				// question's own default rather than an empty string.
				if (q.hasAttribute("IMG")) {
					question.setImageFile(q.getAttribute("IMG"));
				}
				if (q.hasAttribute("SOUND")) {
					question.setSoundFile(q.getAttribute("SOUND"));
				}
				question.setText(text(q, "TEXT"));
				question.setRightAnswer(text(q, "RIGHTANSWER"));
				// Wrong answers from every WRONGANSWERS group are added in document order; hints
				// are handled the same way below.
				for (Element w : children(q, "WRONGANSWERS")) {
					for (Element a : children(w, "WRONGANSWER")) {
						question.addWrongAnswer(a.getTextContent());
					}
				}
				for (Element h : children(q, "HINTS")) {
					for (Element a : children(h, "HINT")) {
						question.addHint(a.getTextContent());
					}
				}
				// Questions go straight into the chapter's live collection.
				chapter.getQuestionsCollection().add(question);
			}
			book.addChapter(chapter);
		}
		cat.debug("loaded book " + book.getName() + " from " + file);
		return book;
	}

	// the element children of e with the given tag, in order
	private static Vector<Element> children(Element e, String tag) {
		Vector<Element> found = new Vector<Element>();
		// Only direct children are scanned, so elements with the same tag nested deeper are not
		// picked up.
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				found.add((Element) n);
			}
		}
		return found;
	}

	// the text of the first child of e with the given tag, or null
	private static String text(Element e, String tag) {
		Vector<Element> found = children(e, tag);
		// When a tag occurs more than once, only the first one's text counts.
		return found.isEmpty() ? null : found.get(0).getTextContent();
	}

	/**
	 * Copies by serializing and reading back. Returns null on failure.
	 */
	public Book deepCopy() {
		// The copy needs every chapter and question to be Serializable; any failure is logged and
		// gives null.
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(outStream);
			objStream.writeObject(this);

			ObjectInputStream objInStream = new ObjectInputStream(new ByteArrayInputStream(outStream.toByteArray()));
			return (Book) objInStream.readObject();
		} catch (Exception e) {
			cat.error("in deepcopy", e);
			return null;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// loadFile is left out of the comparison, so a copy and a loaded book with the same
		// contents are equal.
		if (!(obj instanceof Book)) {
			return false;
		}
		Book tmp = (Book)obj;
		return Objects.equals(name, tmp.name) && Objects.equals(author, tmp.author)
			&& Objects.equals(description, tmp.description) && Objects.equals(chapters, tmp.chapters);
	}

	public String toString() {
		return name;
	}
}
