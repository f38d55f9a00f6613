// Stand-in for the Codename One XML Element (an element or a text node of a tree read by the XMLParser through org.w3c.dom).
package com.codename1.xml;

public class Element {
    private final String tag;
    private final String text;
    private final java.util.Map<String, String> attributes;
    private final java.util.List<Element> children = new java.util.ArrayList<Element>();
    private final boolean caseSensitive;

    /** An element with its attributes (children are added by the parser). */
    Element(String tag, java.util.Map<String, String> attributes, boolean caseSensitive) {
        this.tag = tag;
        this.text = null;
        this.attributes = attributes;
        this.caseSensitive = caseSensitive;
    }

    /** A text node. */
    Element(String text) {
        this.tag = null;
        this.text = text;
        this.attributes = java.util.Collections.emptyMap();
        this.caseSensitive = true;
    }

    void add(Element child) {
        children.add(child);
    }

    private boolean named(Element e, String name) {
        return e.tag != null && (caseSensitive ? e.tag.equals(name) : e.tag.equalsIgnoreCase(name));
    }

    /** The child (element or text) at an index, or null when there is none. */
    public com.codename1.xml.Element getChildAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /** The first child element with a tag name, or null. */
    public com.codename1.xml.Element getFirstChildByTagName(String name) {
        for (Element c : children) {
            if (named(c, name)) {
                return c;
            }
        }
        return null;
    }

    /** The tag name; null for a text node. */
    public String getTagName() {
        return tag;
    }

    /** The child elements with a tag name, in document order (empty when there are none). */
    public java.util.Vector<com.codename1.xml.Element> getChildrenByTagName(String name) {
        java.util.Vector<Element> out = new java.util.Vector<Element>();
        for (Element c : children) {
            if (named(c, name)) {
                out.add(c);
            }
        }
        return out;
    }

    /** An attribute value, or null. */
    public String getAttribute(String name) {
        if (caseSensitive) {
            return attributes.get(name);
        }
        for (java.util.Map.Entry<String, String> e : attributes.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The number of children, text nodes included. */
    public int getNumChildren() {
        return children.size();
    }

    /** The text of a text node; for an element the text of its text children, or null when it has none. */
    public String getText() {
        if (tag == null) {
            return text;
        }
        StringBuilder sb = null;
        for (Element c : children) {
            if (c.tag == null) {
                sb = sb == null ? new StringBuilder() : sb;
                sb.append(c.text);
            }
        }
        return sb == null ? null : sb.toString();
    }

    /** True for a text node and for an element that holds a text child. */
    public boolean hasTextChild() {
        if (tag == null) {
            return true;
        }
        for (Element c : children) {
            if (c.tag == null) {
                return true;
            }
        }
        return false;
    }
}
