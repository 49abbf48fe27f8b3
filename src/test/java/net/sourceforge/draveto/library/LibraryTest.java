/*
 * Exercises the library model through files in a temporary folder: loading a folder of book XML,
 * sorting, lookup, deletion, saving and tree building, plus question references, XML round trips,
 * HTML output, shuffling and deep copies. The question and book fixtures depend only on their
 * argument, so comparing a fresh fixture by equals against a loaded book checks that saving and
 * loading kept its content.
 */
package net.sourceforge.draveto.library;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibraryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The text holds '<', so a save that did not escape it would not load back; the three wrong
	 * answers are fixed, so only the id tells two fixtures apart.
	 */
	static Question question(String id) {
		Question q = new Question(id);
		q.setText("Text of " + id + " with <b>");
		q.setRightAnswer("right " + id);
		q.addWrongAnswer("wrong a");
		q.addWrongAnswer("wrong b");
		q.addWrongAnswer("wrong c");
		return q;
	}

	/**
	 * One chapter, Ch1, with questions 00000 and 00001.
	 */
	static Book book(String name) {
		Book book = new Book();
		book.setName(name);
		book.setAuthor("Author");
		book.setDescription("About " + name);
		Chapter chapter = Chapter.makeBlankChapter();
		chapter.setName("Ch1");
		chapter.setQuestions(Arrays.asList(question("00000"), question("00001")));
		book.addChapter(chapter);
		return book;
	}

	@Test
	public void loadLibrarySkipsBadFilesAndRefusesMissingFolder() throws Exception {
		File dir = tmp.newFolder("lib");
		book("Zebra").saveAs(new File(dir, "z.xml"));
		book("Apple").saveAs(new File(dir, "a.xml"));
		// Besides the two good books, the folder gets an XML file with another root, an unclosed
		// tag and a file that is not XML, none of which may count as a book.
		Files.writeString(new File(dir, "bad.xml").toPath(), "<NOTABOOK/>");
		Files.writeString(new File(dir, "broken.xml").toPath(), "<BOOK");
		Files.writeString(new File(dir, "notes.txt").toPath(), "not xml");

		Library library = LibraryLoader.loadLibrary(dir.getPath());
		assertEquals(2, library.getBooks().size());
		assertEquals(book("Apple"), library.getBook("Apple"));
		// A missing folder yields null, not an empty library.
		assertNull(LibraryLoader.loadLibrary(new File(dir, "missing").getPath()));
	}

	@Test
	public void libraryFindsSortsDeletesSavesAndFillsTree() throws Exception {
		File dir = tmp.newFolder("lib");
		Library library = new Library();
		library.setDirectory(dir);
		// Added out of name order, so the list checked below shows that getBooks sorts by name.
		library.addBook(book("Zebra"));
		library.addBook(book("Apple"));
		library.addBook(book("Mango"));

		List<String> names = new ArrayList<String>();
		for (AbstractBook b : library.getBooks()) {
			names.add(b.getName());
		}
		assertEquals(Arrays.asList("Apple", "Mango", "Zebra"), names);
		assertEquals("Ch1", library.getChapter("Mango", "Ch1").getName());
		assertNull(library.getChapter("Mango", "Ch9"));
		assertNull(library.getChapter("Pear", "Ch1"));

		library.deleteBook("Mango");
		assertNull(library.getBook("Mango"));
		// Mango was deleted before saving, so exactly two files, Zebra.xml and Apple.xml, are
		// expected in the folder.
		library.save();
		assertEquals(book("Zebra"), Book.loadFrom(new File(dir, "Zebra.xml")));
		Book apple = (Book) library.getBook("Apple");
		apple.setAuthor("Someone");
		library.saveBook(apple);
		assertEquals(apple, Book.loadFrom(new File(dir, "Apple.xml")));
		assertEquals(2, dir.list().length);

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		// One node per book, in name order, so Apple comes first, with a child node per chapter
		// whose text is the chapter name.
		library.populateTree(root);
		assertEquals(2, root.getChildCount());
		DefaultMutableTreeNode first = (DefaultMutableTreeNode) root.getChildAt(0);
		assertTrue(first.getUserObject() instanceof Book);
		assertEquals("Ch1", ((DefaultMutableTreeNode) first.getChildAt(0)).getUserObject().toString());
	}

	@Test
	public void loadedBookSavesUnderItsOwnFileName() throws Exception {
		File dir = tmp.newFolder("lib");
		File other = tmp.newFolder("other");
		book("Apple").saveAs(new File(dir, "fruit.xml"));
		Book loaded = Book.loadFrom(new File(dir, "fruit.xml"));
		// The book was loaded from fruit.xml, so saving it to another folder must reuse that name
		// rather than build Apple.xml from the book name.
		loaded.save(other);
		assertArrayEquals(new String[] { "fruit.xml" }, other.list());
	}

	@Test
	public void questionReferenceFindsQuestion() {
		Library library = new Library();
		library.addBook(book("Apple"));
		// Resolves book, then chapter, then question id; a miss at any level gives null.
		assertEquals("right 00001", new QuestionReference(library, "Apple", "Ch1", "00001").getQuestion().getRightAnswer());
		assertNull(new QuestionReference(library, "Apple", "Ch1", "00009").getQuestion());
		assertNull(new QuestionReference(library, "Apple", "Nope", "00001").getQuestion());
	}

	@Test
	public void questionSurvivesSaveAndLoad() throws Exception {
		Book book = book("Apple");
		Question q = book.getChapter("Ch1").getQuestion("00000");
		q.setImageFile("pic.jpg");
		q.setSoundFile("ding.wav");
		// Hint, answer and description carry '&', '<', '>' and quotes, the characters XML must
		// escape.
		q.addHint("think & <guess>");
		q.setRightAnswer("salt & \"pepper\"");
		book.setDescription("Fruit & more");
		File file = tmp.newFile("apple.xml");
		book.saveAs(file);

		Book loaded = Book.loadFrom(file);
		assertEquals(book, loaded);
		Question back = loaded.getChapter("Ch1").getQuestion("00000");
		assertEquals("Text of 00000 with <b>", back.getText());
		assertEquals("think & <guess>", back.getHint());
		assertEquals(Arrays.asList("wrong a", "wrong b", "wrong c"), back.getWrongAnswers());
		// The bare image name comes back as a URL ending in diagrams/pic.jpg.
		assertTrue(back.getImageURL().toString().endsWith("diagrams/pic.jpg"));
		assertNotEquals(book, book("Pear"));
	}

	@Test
	public void toHTMLPrintsFourChoicesAndReturnsTheRightOne() throws Exception {
		Question q = question("00007");
		StringWriter out = new StringWriter();
		// The seed makes the choice order repeatable; the returned string has the form ": C. right
		// 00007", so index 2 holds the letter the right answer got.
		String answer = q.toHTML(out, new Random(3));
		String html = out.toString();

		String letter = answer.substring(2, 3);
		assertEquals(": " + letter + ". right 00007", answer);
		assertTrue(html.contains(letter + ". right 00007<BR>"));
		for (String choice : new String[] { "A. ", "B. ", "C. ", "D. " }) {
			assertTrue(html.contains(choice));
		}
		for (String wrong : q.getWrongAnswers()) {
			assertTrue(html.contains(wrong));
		}
	}

	@Test
	public void shuffledAnswersCopiesAndRandomPicks() {
		Question q = question("00002");
		// Copied before sorting so the question's own list keeps its order; sorting lets the four
		// answers be compared whatever the shuffle did.
		List<String> shuffled = new ArrayList<String>(q.getAnswersShuffled());
		shuffled.sort(null);
		assertEquals(Arrays.asList("right 00002", "wrong a", "wrong b", "wrong c"), shuffled);
		assertTrue(q.getWrongAnswers().contains(q.getWrongAnswer()));
		assertNull(q.getHint());

		// Changing wrong answer 1 of the copy must leave the original's "wrong b", so the copy
		// shares no answer list with it.
		Question copy = q.deepCopy();
		assertEquals(q, copy);
		copy.setWrongAnswer("other", 1);
		assertNotEquals(q, copy);
		assertEquals("wrong b", q.getWrongAnswer(1));
	}
}
