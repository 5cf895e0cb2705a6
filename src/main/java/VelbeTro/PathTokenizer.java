package VelbeTro;

import java.util.Vector;

class PathTokenizer {

    private Vector<String> tokens = null;
    private int index = 0;


    /**
     * Sets the path to tokenize.
     *
     * @param subject the path to tokenize.
     */
    public void setPath(String subject) {
        this.tokens = PathTokenizer.tokenize(subject);
        this.index = 0;
    }

    /**
     * Gets the next token.
     */
    public String nextToken() {
        if (this.tokens == null || !this.hasMoreTokens()) {
            return null;
        }
        return this.tokens.get(this.index++);
    }

    /**
     * Returns true if the tokenizer has more values available.
     */
    public boolean hasMoreTokens() {
        return this.tokens != null &&
                this.index < this.tokens.size();
    }


    /**
     * Splits a path on '.' and bracketed segments; a quoted bracket
     * segment yields only the text between the quotes.
     */
    private static Vector<String> tokenize(String subject) {
        Vector tokens = new Vector();
        int lastPos   = 0;
        int len       = subject.length();
        // Starts as a non-dot so a leading '.' is not taken for "..".
        char last     = '0';

        if (len <= 0) {
            return tokens;
        }

        for (int i = 0; i < len; i++) {
            char current = subject.charAt(i);

            switch (current) {
                case '.':
                    // a dot inside brackets is part of the key
                    if (subject.charAt(lastPos) == '[') {
                        break;
                    }
                    // ".." becomes a token of its own.
                    if (last == '.') {
                        tokens.add("..");
                    }
                    else if (i - lastPos > 0) {
                        tokens.add(StringSlicer.slice(subject, lastPos, i));
                    }
                    lastPos = i + 1;
                    break;
                    
                case '[':
                    if (i - lastPos > 0) {
                        tokens.add(StringSlicer.slice(subject, lastPos, i));
                    }
                    // Keeps lastPos on the '[' so a later '.' can tell it is inside brackets.
                    lastPos = i;
                    break;
                    
                case ']':
                    if (last == '\'') {
                        // A quoted key like ['a.b'] drops the bracket and quote on each side,
                        // giving a.b; an unquoted [0] is kept whole, brackets included.
                        tokens.add(StringSlicer.slice(subject, lastPos + 2, i - 1));
                    }
                    else {
                        tokens.add(StringSlicer.slice(subject, lastPos, i + 1));
                    }
                    // A '.' right after ']' then sees an empty span and adds nothing: "a[0].b"
                    // gives a, [0], b.
                    lastPos = i + 1;
                    break;
            }
            last = current;
        }
        // Adds the text after the last separator.
        if (lastPos < len) {
            tokens.add(StringSlicer.slice(subject, lastPos));
        }
        return tokens;
    }
}
