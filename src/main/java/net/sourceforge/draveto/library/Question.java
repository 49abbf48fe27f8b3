/*
 * Holds one multiple-choice question: its id, text, one right answer, a list of wrong answers,
 * hints, and optional image and sound file names. A quiz can draw from it through shuffled answer
 * lists or random picks, and it can be written out as an XML QUESTION element via toXML and
 * encode, or as an HTML block via toHTML. compareTo orders questions by id, equals compares every
 * field except hints, and deepCopy clones through serialization. All instances log through one
 * static log4j category.
 */
package net.sourceforge.draveto.library;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

/**
 * Question - Represents a single question (including all possible answers)
 * and its associated image, etc.
 */

public class Question implements Serializable, Comparable {
   private static Category cat = Category.getInstance(Question.class.getName());
   private static int globalQs = 0;

   private String id;
   private String text;
   private String rightAnswer;
   private Vector<String> wrongAnswers;
   private Vector<String> hints;
   private String soundFile;
   private String imageFile;
   private static final boolean DEBUG = false;

   public Question() {
       this("NOID");
    }

   public Question(String id) {
       this.id = id;

       init();
   }

   private void init () {
       wrongAnswers = new Vector<String>(3);
       hints = new Vector<String>();
       soundFile = null;
       imageFile = null;

       // The category is static, so each new Question resets logging to WARN for every instance,
       // and the debug message in getImageFile stays silent.
       cat.setLevel(Level.WARN);
   }

   /**
    * Orders by id string alone; p must be a Question or the cast throws ClassCastException, and a
    * null id throws NullPointerException.
    */
   public int compareTo(Object p) {
       Question q1 = (Question)p;

       return getID().compareTo(q1.getID());
   }

   public void setId(String id) {
       this.id = id;
   }

   public void setText(String text) {
       this.text = text;
   }

   public void setRightAnswer (String answer) {
       this.rightAnswer = answer;
   }

   public void addWrongAnswer (String answer) {
       wrongAnswers.add(answer);
   }

   public void addHint(String hint) {
       hints.add(hint);
   }

   public void setSoundFile(String soundfile) {
       this.soundFile = soundfile;
   }

   public void setImageFile(String imagefile) {
       this.imageFile = imagefile;
   }

   public String getImageFile() {
       cat.debug("IN GETIMAGEFILE imageFIle =  " + imageFile);
       return imageFile;
   }

   /**
    * Resolves the image name against a "diagrams" directory relative to the working directory;
    * returns null when no image is set or the URL cannot be built.
    */
   public URL getImageURL() {
       String imagefile = getImageFile();

       if (imagefile == null) return null;
       try {
           File d = new File("diagrams", imagefile);
           return d.toURL();
       }
       catch (Exception ex) {
           cat.warn("Exception generating image url: " + imagefile, ex);
           return null;
       }

   }

   public boolean hasImage() {
       return (imageFile != null);
   }

   /**
    * Stores the given vector itself, so later changes to it show up here, unlike setWrongAnswers,
    * which copies into the existing list.
    */
   public void setHints (Vector<String> hints) {
       this.hints = hints;
   }

   public void setWrongAnswers (Vector<String> wrongAnswers) {
       this.wrongAnswers.clear();
       this.wrongAnswers.addAll(wrongAnswers);
   }

   /**
    * Grows the list when the index is past its end; e.g. with three answers and whatAnswer 5, the
    * size becomes 6, slots 3 and 4 hold null and slot 5 holds the answer.
    */
   public void setWrongAnswer (String answer, int whatAnswer) {
       if (this.wrongAnswers.size() <= whatAnswer)
           this.wrongAnswers.setSize(whatAnswer+1);
       this.wrongAnswers.setElementAt(answer, whatAnswer);
   }

   public Vector<String> getWrongAnswers() {
       return wrongAnswers;
   }

   // All wrong answers plus the right one, in random order.
   public Vector<String> getAnswersShuffled() {
       // A fresh vector is shuffled, so the stored wrong-answer order is left as it is.
       Vector<String> answers = new Vector<String>();
       answers.addAll(getWrongAnswers());
       answers.add(getRightAnswer());
       Collections.shuffle(answers);
       return answers;
   }

   public String getID() {
      return id;
   }

   public String getText() {
      return text;
   }

   public String getRightAnswer() {
       return rightAnswer;
   }

   public String getRightAnswerEncoded() {
       String encodedAnswer = null;

       try {
           // Form-encodes with UTF-8, so "a b&c" becomes "a+b%26c"; on failure a warning is logged
           // and null is returned.
           encodedAnswer = URLEncoder.encode(getRightAnswer(), "UTF-8");
       } catch (Exception ex) {
           cat.warn("Couldn't encode right answer", ex);
       }

       return encodedAnswer;
   }

   public String getWrongAnswer() {
       // An empty list makes Random.nextInt throw IllegalArgumentException, since its bound must
       // be positive.
       int len = wrongAnswers.size();
// Pick a random number between 0 and len -1.
       int ranAns = new Random().nextInt(len);
       return wrongAnswers.elementAt(ranAns);
   }

   public String getWrongAnswer(int whatAnswer) {
       try {
           // An index outside the list is caught, logged as a warning and answered with null.
           return wrongAnswers.elementAt(whatAnswer);
       } catch (Exception ex) {
           cat.warn("no wrong answer #" + whatAnswer, ex);
           return null;
       }
   }

   public String getHint() {
       int len = hints.size();
       // A question without hints has none to give.
       if (len == 0) return null;
// Pick a random number between 0 and len -1.
       int ranHint = new Random().nextInt(len);
       return hints.elementAt(ranHint);
   }

   public String getSoundFile() {
      return soundFile;
   }

	public void toXML(Writer out) throws IOException {
		// Every value passes through encode, which needs it non-null.
		out.write("\t\t<QUESTION ID=\"" + encode(id) + "\"");

		// IMG and SOUND are written only for non-empty names; WRONGANSWERS is always written, and
		// HINTS only when there is at least one hint.
		if (imageFile != null && !imageFile.equals(""))  {
			out.write(" IMG=\"" + encode(imageFile) + "\"");
		}
		if (soundFile != null && !soundFile.equals(""))  {
			out.write(" SOUND=\"" + encode(soundFile) + "\"");
		}

		out.write(">\n");
		out.write("\t\t\t<TEXT>" + encode(text) + "</TEXT>\n");
		out.write("\t\t\t<RIGHTANSWER>" + encode(rightAnswer) + "</RIGHTANSWER>\n");
		out.write("\t\t\t<WRONGANSWERS>\n");
		for (String wrongAnswer : wrongAnswers) {
			out.write("\t\t\t\t<WRONGANSWER>" + encode(wrongAnswer) + "</WRONGANSWER>\n");
		}
		out.write("\t\t\t</WRONGANSWERS>\n");
		if (hints.size() > 0) {
			out.write("\t\t\t<HINTS>\n");
			for (String hint : hints) {
				out.write("\t\t\t\t<HINT>" + encode(hint) + "</HINT>\n");
			}
			out.write("\t\t\t</HINTS>\n");
		}

		out.write("\t\t</QUESTION>\n");
	}

	// escape all &, >, < and " characters, for text and attribute values alike
	static String encode(String src) {
		// & goes first, so the entities written after it are not escaped again.
		return src.replace("&", "&amp;").replace(">", "&gt;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/**
	 * Maps slots 0 to 3 onto the letters A to D; any other index yields X.
	 */
	private String getLetterNumber(int i) {
		if (i == 0) {
			return "A";
		} else if (i == 1) {
			return "B";
		} else if (i == 2) {
			return "C";
		} else if (i == 3) {
			return "D";
		} else {
			return "X";
		}
	}


/**
 * Writes the id, text, optional image and four lettered answer lines, then returns ": " plus the
 * right answer's letter and text. Slot whichAns gets the right answer, and each other slot removes
 * a random entry from a copy of the wrong answers, so none repeats, the stored list is untouched,
 * and at least three wrong answers are needed. E.g. whichAns 2 puts the right answer at C and
 * returns ": C. " followed by it.
 */
public String toHTML(Writer out, Random rand) throws IOException {
		String answer = null;
		File f = null;

		out.write(": <i><small>(" + id + ")</small></i>: " + text + "<BR> \n");
		out.write("<BLOCKQUOTE> \n");
		Vector<String> copyOfWrongAnswers = new Vector<String>(getWrongAnswers());
	
		int whichAns = rand.nextInt(4);
		answer = getLetterNumber(whichAns) + ". " + rightAnswer;
		
		if (hasImage()) {
			try {
				// The path is made canonical and prefixed with "file:" to give an absolute URL;
				// failures are logged and the image is skipped.
				f = new File("diagrams/" + imageFile);
				String img = "file:" + f.getCanonicalPath();
				URL url = new URL(img);
		
				out.write("<IMG SRC=\"" + url.toString() + "\"><BR>\n");
			} catch (Exception ex) {
				cat.error("getting image url", ex);
			}
		}
	
		for (int i=0; i < 4; i++) {
			if (whichAns == i) {
				// this is the correct question slot. Stick in our answer
				out.write(getLetterNumber(i) + ". " + rightAnswer + "<BR> \n");
			} else {
				// put in a wrong answer
				int ranAns = rand.nextInt(copyOfWrongAnswers.size());
				String wrongAnswer = copyOfWrongAnswers.remove(ranAns);
				out.write(getLetterNumber(i) + ". " + wrongAnswer + "<BR> \n");
			}
		}
	
		out.write("</BLOCKQUOTE> \n");
	
		return ": " + answer;
	}

	/**
	 * Builds a template: id "00000", empty text and answer, three empty wrong answers (enough for
	 * toHTML's three wrong slots), one empty hint, and empty sound and image names that toXML
	 * leaves out.
	 */
	public static Question makeBlankQuestion() {
		Question temp = new Question();
		temp.setId("00000");
		temp.setText("");
		temp.setRightAnswer("");
		temp.addWrongAnswer("");
		temp.addWrongAnswer("");
		temp.addWrongAnswer("");
		Vector<String> hints = new Vector<String>();
		hints.add("");
		temp.setHints(hints);
		temp.setSoundFile("");
		temp.setImageFile("");
		return temp;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null && this != null) {
			return false;
		} else if (obj != null && this == null) {
			return false;
		} else if (obj == null && this == null) {
			return true;
		}
		
		// Fields are compared null-safely one by one; hints are not compared, so questions that
		// differ only in hints are equal.
		if (!(obj instanceof Question)) {
			return false;
		} 
		
		Question tmp = (Question)obj;
		
		if (getID() == null && tmp.getID() != null) {
			return false;
		}
		if (getText() == null && tmp.getText() != null) {
			return false;
		}
		if (getRightAnswer() == null && tmp.getRightAnswer() != null) {
			return false;
		}
		if (getWrongAnswers() == null && tmp.getWrongAnswers() != null) {
			return false;
		}
		if (getSoundFile() == null && tmp.getSoundFile() != null) {
			return false;
		}
		if (getImageFile() == null && tmp.getImageFile() != null) {
			return false;
		}
		
		if (getID() != null && !getID().equals(tmp.getID())) {
			return false;
		}
		if (getText() != null && !getText().equals(tmp.getText())) {
			return false;
		}
		if (getRightAnswer() != null && !getRightAnswer().equals(tmp.getRightAnswer())) {
			return false;
		}
		if (getWrongAnswers() != null && !getWrongAnswers().equals(tmp.getWrongAnswers())) {
			return false;
		}
		if (getSoundFile() != null && !getSoundFile().equals(tmp.getSoundFile())) {
			return false;
		}
		if (getImageFile() != null && !getImageFile().equals(tmp.getImageFile())) {
			return false;
		}
		
		return true;
	}

	/**
	 * Clones through an in-memory serialization round trip, so the vectors are copied too; any
	 * failure is logged and null is returned.
	 */
	public Question deepCopy() {
		ObjectOutputStream objStream;

		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			objStream = new ObjectOutputStream(outStream);
			objStream.writeObject(this);
			
			ByteArrayInputStream inStream = new ByteArrayInputStream(outStream.toByteArray());
			ObjectInputStream objInStream = new ObjectInputStream(inStream);

			return (Question) objInStream.readObject();
		} catch (Exception e) {
			cat.error("in deepcopy", e);
			return null;
		}
	}

    	@Override
    	protected void finalize() throws Throwable {
   		  super.finalize();
    	}

}
