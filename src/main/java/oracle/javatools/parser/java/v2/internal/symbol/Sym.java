/*
 * Base node of a Java source tree: each Sym records a kind, access bits, flags and a token range
 * (symStart..symEnd, indexes into its FileSym's token array), and turns that range into character
 * offsets and text from the file's text buffer. Side data is attached as typed NodeBindings: types
 * 1 and 2 sit in the symData slot, while others such as the caller-context cookie (3), saved text
 * (4) and the mapping to a twin Sym (5) live in the symBindings array. Edits such as setTextImpl
 * and setAccessImpl need the file's SymTransaction and record a SymOperation holding the old value
 * before changing anything. Tree edits go through parent methods that this base rejects as
 * unsupported. Saved text lets a node print after it is unlinked or cloned into another file, and
 * the format-offset methods widen a node to whole lines for reformatting and insertion.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.compiler.CallerContextCookie;
import oracle.javatools.parser.java.v2.internal.compiler.CallerContextImpl;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.Emitter;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.util.UsageHook;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.NodeBinding;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.util.SimplifyTypeHelper;
import oracle.javatools.parser.java.v2.util.SourceVisitor;

/**
 * An abstract Java source symbol.
 */
public abstract class Sym
  extends SymUtilities
  implements SourceElement, JavaElement, NodeBinding, Comparable
{
  /**
   * Puts every field in its "unset" state: -1 means no sibling slot and no token range, and the
   * shared empty binding array means nothing is allocated until the first setBinding.
   */
  private void initFields()
  {
    symParent = null;
    symSiblingIndex = -1;
    symKind = 0;
    symFlags = 0;
    symAccess = 0;
    symStart = -1;
    symEnd = -1;
    symFormat = 0;
    symIndent = 0;
    symData = null;
    symBindings = NodeBinding.EMPTY_ARRAY;
  } // Sym.initFields()
  
  /**
   * Turns the first token index into a character offset through the file's tokenStarts table. -1
   * means the symbol has no source position. An index at or past tokenCount is treated as corrupt
   * state and panics.
   */
  public int getStartOffset()
  {
    int start = getStartIndex();
    if (start == -1)
      return -1;
    // A savepoint is taken before the token arrays are read, so reads made inside a transaction
    // see the tokens as they stand at that savepoint.
    ensureSavepoint();
    if(symFile.tokens.tokenCount <= start) panic();
    return symFile.tokens.tokenStarts[start];
  }
  
  /**
   * Uses tokenEnds for the last token, so the result is exclusive. A symbol with a start but no
   * end is treated as empty and returns its start offset. One with neither returns -1.
   */
  public int getEndOffset()
  {
    int end = getEndIndex();
    if (end == -1)
    {
      if (getStartIndex() != -1)
        return getStartOffset();
      return -1;
    }
    ensureSavepoint();
    if(symFile.tokens.tokenCount <= end) panic();
    return symFile.tokens.tokenEnds[end];
  }
  
  public final int getStartIndex()
  {
    return symStart;
  }
  
  public final int getEndIndex()
  {
    return symEnd;
  }
  
  /**
   * Saved text (binding type 4) wins over the buffer, so a node keeps its text after its offsets
   * are gone. Otherwise the text is sliced from the buffer, and a missing buffer, missing start or
   * an empty or inverted range all yield "".
   */
  public String getText()
  {
    NodeBinding binding = getBinding(4);
    if (binding != null)
      return binding.toString();
    TextBuffer textBuffer = symFile.getTextBuffer();
    if (textBuffer == null)
      return "";
    ensureSavepoint();
    int startOffset = getStartOffset();
    if (startOffset == -1)
      return "";
    int endOffset = getEndOffset();
    if (endOffset <= startOffset)
      return "";
    String text
      = textBuffer.getString(startOffset, endOffset - startOffset);
    return text;
  } // Sym.getText()
  
  protected void setText(String text)
  {
    unsupported("Base Sym implementation may not set text");  
  } // Sym.setText()
  
  /**
   * Records a kind-5 operation that holds the current text as opText, so the transaction can
   * restore it. Throws through verifyTransaction when no transaction is open.
   */
  protected final void setTextImpl(String text)
  {
    SymTransaction transaction = verifyTransaction();
    SymOperation op = transaction.newOperation((byte) 5);
    op.opTarget = this;
    op.opText = getText();
    op.buildSelf();
  } // Sym.setTextImpl()
  
  public final int getSymbolKind()
  {
    return symKind;
  }
  
  public int getElementKind()
  {
    return 0;
  }
  
  public void simplifyType()
  {
    SimplifyTypeHelper.simplifyType(this);
  } // Sym.simplifyType()
  
  public final void addSelf(SourceElement parent)
  {
    Sym sym = (Sym) parent;
    sym.add(this);
  } // Sym.addSelf()
  
  /**
   * Parent-level replace does the work. A detached symbol cannot replace itself and reports an
   * error.
   */
  public final void replaceSelf(SourceElement element)
  {
    Sym newSym = (Sym) element;
    if (symParent == null)
      errorNoParent();
    symParent.replace(this, newSym);
  } // Sym.replaceSelf()
  
  /**
   * Uses the sibling's list iterator and its ListIterator.add. When inserting after, one extra
   * next() moves the insertion point one element further than when inserting before.
   */
  public final void addSelf(SourceElement sibling, boolean before)
  {
    ListIterator siblings = sibling.getSiblings(458752);
    if (!before)
      siblings.next();
    siblings.add(this);
  } // Sym.addSelf()
  
  public final void addSelfBefore(SourceElement sibling)
  {
    addSelf(sibling, true);
  } // Sym.addSelfBefore()
  
  public final void addSelfAfter(SourceElement sibling)
  {
    addSelf(sibling, false);
  } // Sym.addSelfAfter()
  
  /**
   * A detached symbol is left unchanged rather than raising an error.
   */
  public void removeSelf()
  {
    if (symParent != null)
      symParent.remove(this);
  } // Sym.removeSelf()
  
  /**
   * Child-management hooks: this base class cannot hold children, so every mutator throws through
   * unsupported, and the index lookups report -1.
   */
  protected void add(Sym sym)
  {
    unsupported("Sym may not be parent");
  }
  
  protected void replace(Sym oldSym, Sym newSym)
  {
    unsupported("Sym may not be parent");
  }
  
  protected void remove(Sym sym)
  {
    unsupported("Sym may not be parent");
  }
  
  protected void remove(Sym sym, byte filter)
  {
    unsupported("Sym may not be parent");
  }
  
  protected int indexOf(Sym sym)
  {
    return -1;
  }
  
  protected int lastIndexOf(Sym sym)
  {
    return -1;
  }
  
  //
  // BINDINGS & DATA
  //
  public final NodeBinding getBinding(int target)
  {
    if (symData != null
         && symData.getBindingType() == target)
      return symData;
    int bindingCount = symBindings.length;
    for (int i = 0; i < bindingCount; i++)
    {
      NodeBinding data = symBindings[i];
      if (data.getBindingType() == target)
        return data;
    }
    return null;
  } // Sym.getBinding()
  
  /**
   * Types 1 and 2 go to the single symData slot and are cast to SymData. Any other type replaces
   * an entry of the same type in place, so the array keeps at most one binding per type. A new
   * type is appended by copying into an array one longer.
   */
  public final void setBinding(NodeBinding data)
  {
    switch (data.getBindingType())
    {
      case 1:
      case 2:
        symData = (SymData) data;
        return;
    }
    int target = data.getBindingType();
    int bindingCount = symBindings.length;
    for (int i = 0; i < bindingCount; i++)
    {
      if (symBindings[i].getBindingType() == target)
      {
        symBindings[i] = data;
        return;
      }
    }
    // A new array is built instead of growing in place because symBindings may be the shared
    // NodeBinding.EMPTY_ARRAY.
    NodeBinding[] newArray = new NodeBinding[bindingCount + 1];
    if (bindingCount > 0)
      System.arraycopy(symBindings, 0, newArray, 0, bindingCount);
    newArray[bindingCount] = data;
    symBindings = newArray;
  } // Sym.setBinding()
  
  /**
   * Removes at most one binding, and when symData matches, the array is not searched. Example:
   * [A(3), B(4), C(5)] cleared for type 4 gives i = 1, copies A before and C after, and yields [A,
   * C]. An absent type changes nothing.
   */
  public final void clearBinding(int target)
  {
    if (symData != null
         && symData.getBindingType() == target)
    {
      symData = null;
      return;
    }
    int bindingCount = symBindings.length;
    for (int i = 0; i < bindingCount; i++)
    {
      if (symBindings[i].getBindingType() == target)
      {
        // Dropping the last binding goes back to the shared empty array instead of allocating a
        // zero-length one.
        if (bindingCount == 1)
          symBindings = NodeBinding.EMPTY_ARRAY;
        else
        {
          NodeBinding[] newArray = new NodeBinding[bindingCount - 1];
          if (i != 0)
            System.arraycopy(symBindings, 0, newArray, 0, i);
          if (i != bindingCount - 1)
            System.arraycopy(symBindings, i + 1, newArray, i, bindingCount - 1 - i);
          symBindings = newArray;
        }
        break;
      }
    }
  } // Sym.clearBinding()
  
  public void clearAllBindings(int key)
  {
    clearBinding(key);
  }
  
  // BEGIN PUBLIC INTERFACE METHODS
  //
  public CallerContext getContext()
  {
    return getContextImpl();
  }
  
  public void setContext(CallerContext context)
  {
    setContextImpl((CallerContextImpl) context);
  }
  
  // PACKAGE SUPPORT INTERNAL METHODS
  //
  //
  public CallerContextImpl getContextImpl()
  {
    // The caller context is kept as a CallerContextCookie under binding type 3. Without one the
    // result is null.
    NodeBinding binding = getBinding(3);
    if (binding == null)
      return null;
    CallerContextCookie cookie = (CallerContextCookie) binding;
    return cookie.context;
  }
  
  /**
   * A symbol that already has a parent but no context cannot be given or cleared a context.
   * Setting a context makes the context's scope cookie the parent, and clearing it detaches the
   * symbol.
   */
  public void setContextImpl(CallerContextImpl context)
  {
    CallerContextImpl found = getContextImpl();
    if (found == null && symParent != null)
      panic("Cannot have both parent and context");
    if (context == null)
    {
      clearBinding(3);
      symParent = null;
    }
    else
    {
      CallerContextCookie cookie = new CallerContextCookie(context);
      setBinding(cookie);
      symParent = context.scopeCookie;
    }
  } // Sym.setContextImpl()
  
  //
  // COMPARISON SUPPORT
  //
  private final void setMapping(Sym other)
  {
    setBinding(other);
  }
  
  /**
   * The mapping is another Sym stored under binding type 5, the type every Sym reports from
   * getBindingType. setMapping relies on this to store the twin with a plain setBinding.
   */
  public final Sym getMapping()
  {
    NodeBinding found = getBinding(5);
    if(found != null) return (Sym)found;
    return null;
  } // Sym.getMapping()
  
  //
  // ELEMENT SUPPORT
  //
  public int getModifiers()
  {
    return symAccess;
  }
  
  /**
   * Adding public, private or protected (bits 1, 2, 4) removes the other two, and passing more
   * than one of them throws IllegalArgumentException. Example: access 9 (public|static) plus 2
   * gives 11, exclusive = 5, and 11 & ~5 = 10 (private|static).
   */
  public final void addModifiers(int modifiers)
  {
    int targetAccess = symAccess | modifiers;
    int publicProtectedPrivate = 7;
    int accessModifiers = modifiers & publicProtectedPrivate;
    if (accessModifiers != 0)
    {
      switch (accessModifiers)
      {
        case 1:
        case 2:
        case 4:
          break;
        default:
          throw new IllegalArgumentException();
      }
      int exclusive = publicProtectedPrivate & ~accessModifiers;
      targetAccess &= ~exclusive;
    }
    setModifiers(targetAccess);
  } // Sym.addModifiers()
  
  public final void removeModifiers(int modifiers)
  {
    setModifiers(symAccess & ~modifiers);
  }
  
  /**
   * Narrows to char, so bits above 16 are dropped. The bits under mask 0x6200 always keep their
   * current values and cannot be set or cleared through this method.
   */
  public final void setModifiers(int modifiers)
  {
    char access = (char) modifiers;
    access &= ~0x6200;
    char saved = (char)(symAccess & 0x6200);
    access |= saved;
    setModifiersImpl(access);
  } // Sym.setModifiers()
  
  protected void setModifiersImpl(char access)
  {
    setAccess(access);
  } // Sym.setModifiersImpl()
  
  public List getModifierTokens()
  {
    return InternalConstants.kEmptyList;
  }
  
  public List getSourceAnnotations()
  {
    return InternalConstants.kEmptyList;
  }
  
  public final boolean isPublic()
  {
    return (0 != (getModifiers() & 1));
  }
  
  public final boolean isProtected()
  {
    return (0 != (getModifiers() & 4));
  }
  
  public final boolean isPrivate()
  {
    return (0 != (getModifiers() & 2));
  }
  
  public final boolean isPackagePrivate()
  {
    // Package-private means none of the three access bits (1, 2, 4) is set.
    return (0 == (getModifiers() & 7));
  }
  
  public final boolean isStatic()
  {
    return (0 != (getModifiers() & 8));
  }
  
  public final boolean isFinal()
  {
    return (0 != (getModifiers() & 0x10));
  }
  
  public final boolean isAbstract()
  {
    return (0 != (getModifiers() & 0x400));
  }
  
  public final boolean isSynthetic()
  {
    return (0 != (symAccess & 0x1000));
  }
  
  public final boolean isVarargs()
  {
    return (0 != (symAccess & 0x80));
  }
  
  public final boolean isTransient()
  {
    return (0 != (symAccess & 0x80));
  }
  
  public boolean isNative()
  {
    return (0 != (symAccess & 0x100));
  }
  
  public final JavaFile getFile()
  {
    return getOwningSourceFile();
  }
  
  public final SourceFile getOwningFile()
  {
    return getOwningSourceFile();
  }
  
  public final SourceFile getOwningSourceFile()
  {
    return symFile;
  }
  
  public final SourceElement getParent()
  {
    return getParentSym();
  }
  
  /**
   * Walks up past invisible ancestors (flag bit 2) and returns the first visible one, or null when
   * every ancestor is invisible.
   */
  public final Sym getParentSym()
  {
    Sym parent = symParent;
    while (parent != null)
    {
      if ((parent.symFlags & 2) == 0)
        return parent;
      parent = parent.symParent;
    }
    return null;
  }
  
  public List getChildren()
  {
    return InternalConstants.kEmptyList;
  }
  
  public List getChildren(int mask)
  {
    return InternalConstants.kEmptyList;
  }
  
  public Collection getSyms(byte filter)
  {
    return JavaConstants.kEmptyCollection;
  }
  
  public final Collection getChildrenRecursive(byte filter)
  {
    ArrayList list = new ArrayList();
    getChildrenRecursive(filter, list);
    return list;
  }
  
  protected void getChildrenRecursive(byte filter, ArrayList list)
  {
    return;
  }
  
  /**
   * A symbol whose visible parent is the file itself takes its siblings from the file's root
   * TreeSym. A symbol with no visible parent gets an empty iterator.
   */
  public ListIterator getSiblings()
  {
    Sym parent = getParentSym();
    if (parent == null)
      return InternalConstants.kEmptyList.listIterator();
    if (parent == symFile)
      parent = symFile.getRoot();
    TreeSym treeSym = (TreeSym) parent;
    return treeSym.getSiblingsFor(this);
  }
  
  public ListIterator getSiblings(int mask)
  {
    Sym parent = getParentSym();
    if (parent == null)
      return InternalConstants.kEmptyList.listIterator();
    TreeSym treeSym = (TreeSym) parent;
    return treeSym.getSiblingsFor(this, mask);
  }
  
  public final SourceElement getSiblingBefore()
  {
    return getSiblingSymBefore();
  }
  
  public final SourceElement getSiblingAfter()
  {
    return getSiblingSymAfter();
  }
  
  /**
   * A sibling index of 0 means first child, and -1 means unlinked, so both return null without
   * asking the parent.
   */
  public final Sym getSiblingSymBefore()
  {
    if (symSiblingIndex <= 0)
      return null;
    Sym parent = getParentSym();
    if (parent == null)
      return null;
    if (parent == symFile)
      parent = symFile.getRoot();
    TreeSym treeSym = (TreeSym) parent;
    return treeSym.getSiblingBeforeFor(this);
  }
  
  public final Sym getSiblingSymAfter()
  {
    if (symSiblingIndex < 0)
      return null;
    Sym parent = getParentSym();
    if (parent == null)
      return null;
    if (parent == symFile)
      parent = symFile.getRoot();
    TreeSym treeSym = (TreeSym) parent;
    return treeSym.getSiblingAfterFor(this);
  }
  
  public final boolean isSourceElement()
  {
    return true;
  }
  
  public final SourceElement getSourceSymbol()
  {
    return this;
  }
  
  public final SourceElement getSourceElement()
  {
    return getSourceSymbol();
  }
  
  /**
   * Follows raw symParent links, invisible ones included, to the nearest ObjectSym ancestor.
   */
  public JavaElement getOwner()
  {
    Sym sym = symParent;
    while (sym != null)
    {
      if (sym instanceof ObjectSym)
        return sym;
      sym = sym.symParent;
    }
    return null;
  }
  
  public boolean isDeprecated()
  {
    return false;
  }
  
  public boolean isHidden()
  {
    return false;
  }
  
  public boolean hasDeprecatedTag()
  {
    return false;
  }
  
  public boolean hasHiddenTag()
  {
    return false;
  }
  
  public JavaElement getCompiledObject()
  {
    return null;
  }
  
  public boolean isProcessed()
  {
    return false;
  }
  
  /**
   * Does nothing once the symbol is processed. The compiler comes from the caller context if there
   * is one, otherwise from the file, and when neither has one the call returns silently.
   */
  public final void resolve()
  {
    if (isProcessed())
      return;
    CallerContextImpl callerContext = getContextImpl();
    CompilerDriver compiler;
    if (callerContext != null)
      compiler = callerContext.compiler;
    else
      compiler = symFile.getCompiler();
    if (compiler == null)
      return;
    resolve(compiler);
  } // Sym.resolve()
  
  /**
   * Kind 11 gets a freshly created compiler from the file instead of the file's current one.
   */
  public final void compile()
  {
    CompilerDriver compiler;
    if(symKind == 11)
      compiler = symFile.createCompiler();
    else
      compiler = symFile.getCompiler();
    if (compiler == null)
      return;
    compile(compiler);
  }
  
  /**
   * Clears any file offsets that this symbol may have.
   */
  public void clearOffsets()
  {
    symStart = -1;
    symEnd = -1;
  } // Sym.clearOffsets()
  
  /**
   * Clears any compiled information from this symbol.
   */
  public void clearCompiledInfo()
  {
    symData = null;
  } // Sym.clearCompiledInfo()
  
  /**
   * Clears any formatting information kept by this node.
   */
  protected void clearFormatInfo()
  {
    symFormat = 0;
    clearBinding(4);
    clearBinding(5);
  }
  
  /**
   * Returns a string containing the compiled information kept by this
   * node.
   * 
   * @return a printable format string of the compiled data kept by this node
   */
  public String printCompiledInfo()
  {
    return "";
  }
  
  public final String toString()
  {
    return verbose();
  } // Sym.toString()
  
  /**
   * Orders by first token ascending, then by last token descending, so an enclosing symbol sorts
   * before a nested one that starts at the same token, then by depth. Example: A[3,10] and B[3,7]
   * give 7 - 10 = -3, so A comes first.
   */
  public int compareTo(Sym other)
  {
    if (this == other)
      return 0;
    int start1 = symStart;
    int start2 = other.symStart;
    if (start1 != start2)
      return start1 - start2;
    int end1 = symEnd;
    int end2 = other.symEnd;
    if (end1 != end2)
      return end2 - end1;
    // equal text positions
    int depth1 = getDepth();
    int depth2 = other.getDepth();
    return depth1 - depth2;
  } // Sym.compareTo()
  
  public int compareTo(Object o)
  {
    return compareTo((Sym) o);
  } // Sym.compareTo()
  
  public int getBindingType()
  {
    return 5;
  }
  
  /**
   * Rebuilding only discards symData here, so compiled data is recomputed later.
   */
  public void buildSelf()
  {
    symData = null;
  }
  
  public void sortSelf()
  {
  }
  
  public void addToSubtree(Sym sym)
  {
  }
  
  protected void distributeChildren(final Sym[] kids, int start, int end)
  {
    return;
  } // Sym.distributeChildren()
  
  /**
   * Claims index slots from pos through symEnd inclusive for this symbol and returns the next free
   * slot. Example: pos 4 and symEnd 6 fill 4, 5 and 6 and return 7. Synthetic and invisible
   * symbols claim nothing and return pos unchanged.
   */
  protected int indexSelf(final Sym[] index, int pos, TokenArray tokens)
  {
    if (isSynthetic() || 0 != (symFlags & 2))
      return pos;
    while (pos <= symEnd)
      index[pos++] = this;
    return pos;
  }
  
  /**
   * Deletes the half-open character range [start, end) from the given buffer.
   */
  protected void removeSelf(TextBuffer textBuffer)
  {
    int startOffset = getStartOffset();
    int endOffset = getEndOffset();
    textBuffer.remove(startOffset, endOffset - startOffset);
  }
  
  public final void visitSelf(SourceVisitor visitor)
  {
    traverseSelf(visitor);
  } // Sym.visitSelf()
  
  /**
   * Order matters: mapSelf first pairs this tree with other through mutual mappings, then the
   * adjust traversal copies token ranges from each visited symbol's mapping.
   */
  protected final void adjustSelf(Sym other)
  {
    mapSelf(other);
    traverseSelf(SymAdjustTraversal.singleton);
  } // Sym.adjustSelf()
  
  protected void adjustSelfImpl(Sym other)
  {
    symStart = other.symStart;
    symEnd = other.symEnd;
  } // Sym.adjustSelfImpl()
  
  protected final void mapSelf(Sym other)
  {
    traverseDual(other, SymMappingDualTraversal.singleton);
  } // Sym.mapSelf()
  
  protected final void mapSelfImpl(Sym other)
  {
    setMapping(other);
    other.setMapping(this);
  } // Sym.mapSelfImpl()
  
  /**
   * The boolean from enter is ignored here; only leave's result is returned. A
   * TraversalCancelledException thrown from either hook turns into false.
   */
  public boolean traverseSelf(SymTraversal traverse)
  {
    try
    {
      traverse.enter(this);
      return traverse.leave(this);
    }
    catch (TraversalCancelledException e)
    {
      return false;
    }
  } // Sym.traverseSelf()
  
  protected boolean traverseDual(Sym other, SymDualTraversal traverse)
  {
    try
    {
      traverse.enter(this, other);
      return traverse.leave(this, other);
    }
    catch (TraversalCancelledException e)
    {
      return false;
    }
  } // Sym.traverseDual()
  
  public final boolean testSymFlag(byte mask)
  {
    return (symFlags & mask) != 0;
  } // Sym.testSymFlag()
  
  public final boolean isScope()
  {
    return testSymFlag((byte) 1);
  } // Sym.isScope()
  
  public final boolean isInvisible()
  {
    return testSymFlag((byte) 2);
  } // Sym.isInvisible()
  
  public final boolean isSkeleton()
  {
    return testSymFlag((byte) 4);
  } // Sym.isSkeleton()
  
  /**
   * Filters 1 to 78 test the exact kind. Filters 79 to 92 are composite groups built from the
   * lookup tables and kind ranges, so symKind must stay below 79. Any other filter value matches
   * every symbol.
   */
  public final boolean is(byte filter)
  {
    if (1 <= filter && filter < 79)
      return (symKind == filter);  // fast
    switch (filter)
    {
      case 79:
        return isMemberD[symKind];
      case 80:
        // Filter 80 is the member group minus kind 5.
        return isMemberD[symKind] && symKind != 5;
      case 81:
        return isBlockElem[symKind];
      case 82:
        return srcIsStmt(symKind);
      case 83:
        return srcIsExpr(symKind);
      case 84:
        return isScope();
      case 85:
        return isSkeleton();
      case 86:
        return symKind == 62
          || symKind == 65;
      case 87:
        return 62 <= symKind && symKind < 69;
      case 88:
        return 69 <= symKind && symKind < 72;
      // Kind 57 that is also a skeleton (filter 85, flag bit 4).
      case 89:
        return symKind == 57 && is((byte) 85);
      case 90:
        return symKind == 10 || symKind == 7;
      case 91:
        return is((byte) 10);
      case 92:
        return is((byte) 17);
    }
    return true;
  } // Sym.is()
  
  /**
   * Prints the kind name, the inclusive character range and the token range. Example: offsets 10
   * to 15 show as "[10-14]", and a symbol without a position shows "[-1--2] [-1--1]".
   */
  protected final String verbose()
  {
    final StringBuilder stringBuffer = new StringBuilder();
    stringBuffer.append(SymFactory.describe(symKind));
    stringBuffer.append(" (");
    stringBuffer.append(symKind);
    stringBuffer.append(") ");
    stringBuffer.append('[');
    stringBuffer.append(getStartOffset());
    stringBuffer.append('-');
    stringBuffer.append(getEndOffset() - 1);
    stringBuffer.append(']');
    stringBuffer.append(" [");
    stringBuffer.append(symStart);
    stringBuffer.append('-');
    stringBuffer.append(symEnd);
    stringBuffer.append(']');
    verboseSelf(stringBuffer);
    return stringBuffer.toString();
  } // Sym.verbose()
  
  protected void verboseSelf(StringBuilder stringBuffer)
  {
  }
  
  /**
   * Emits some information about this symbol to stderr. The output is indented
   * based on the depth of this symbol in the tree.
   *
   * @param depth the depth of the node
   */
  public void describeSelf(int depth)
  {
    // Two dots per level. Depth 2 prints "....+-" before the description.
    int i = 0;
    while (i++ < depth)
      System.err.print("..");
    System.err.print("+-");
    System.err.println(verbose());
  } // Sym.describeSelf()
  
  /**
   * Counts every ancestor, invisible ones included, so the file-level root has depth 0.
   */
  public final int getDepth()
  {
    int count = 0;
    Sym sym = symParent;
    while (sym != null)
    {
      count++;
      sym = sym.symParent;
    }
    return count;
  } // Sym.getDepth()
  
  // translates a node's context into its associated scope
  public Sym getScope()
  {
    Sym sym = symParent;
    if (sym == null)
      return null;
    if (sym.is((byte) 84))
      return sym;
    return sym.getScope();
  } // Sym.getScope()
  
  public final ClassSym getOwningClassSym()
  {
    Sym sym = symParent;
    while (sym != null)
    {
      if (sym.symKind == 3)
        return (ClassSym) sym;
      sym = sym.symParent;
    }
    return null;
  } // Sym.getOwningClassSym()
  
  public final MemberSym getOwningMemberSym()
  {
    Sym sym = symParent;
    while (sym != null)
    {
      if (sym.is((byte) 79))
        return (MemberSym) sym;
      sym = sym.symParent;
    }
    return null;
  } // Sym.getOwningMemberSym()
  
  /**
   * Attached means the top of the parent chain is this symbol's own FileSym, not a detached
   * subtree or a context scope.
   */
  protected final boolean isAttached()
  {
    Sym sym = this;
    while (sym.symParent != null)
      sym = sym.symParent;
    return (sym == symFile);
  } // Sym.isAttached()
  
  public Sym getChildAt(int offset)
  {
    return null;
  }
  
  protected final boolean hasSyntaxData()
  {
    return (symData != null
      && symData.getBindingType() == 1);
  } // Sym.hasSyntaxData()
  
  protected boolean hasObjData()
  {
    return (symData != null
      && symData.getBindingType() == 2);
  } // Sym.hasObjData()
  
  //
  //
  // USAGE
  public final JavaElement resolve(CompilerDriver compiler)
  {
    return resolveImpl(compiler);
  }
  
  /**
   * A usage hook can veto the traversal, in which case the result is null and compileImpl is never
   * called.
   */
  public final JavaElement compile(CompilerDriver compiler)
  {
    UsageHook hook = compiler.getUsageHook();
    if (hook != null)
    {
      if (!hook.shouldTraverse(this))
        return null;
    }
    return compileImpl(compiler);
  }
  
  protected JavaElement resolveImpl(CompilerDriver compiler)
  {
    return getCompiledObject();
  }
  
  protected JavaElement compileImpl(CompilerDriver compiler)
  {
    return resolveImpl(compiler);
  }
  
  //
  //
  // SUPPORT
  protected void setAccess(char access)
  {
    // Unchanged access returns early, so no transaction operation is recorded and the trigger does
    // not fire. The trigger receives the old value after the new one is stored.
    char oldAccess = symAccess;
    if (access == oldAccess)
      return;
    setAccessImpl(access);
    setAccessTrigger(oldAccess);
  } // Sym.setAccess()
  
  /**
   * The check runs before the transaction is required. Format bit 8 marks the modifiers as
   * changed, and the operation keeps the old access so it can be restored.
   */
  protected final void setAccessImpl(char access)
  {
    if (!isValidAccess(access))
      unsupported("Illegal access mask");
    SymTransaction transaction = verifyTransaction();
    SymOperation op = transaction.newOperation((byte) 4);
    op.opTarget = this;
    op.symAccess = this.symAccess;
    symAccess = access;
    symFormat |= 8;
    op.buildSelf();
  } // Sym.setAccessImpl()
  
  /**
   * Walks from the new parent to the top. Meeting this symbol there means linking would make it
   * its own ancestor, so a cycle error is raised.
   */
  protected void linkSelfTrigger(TreeSym parent, byte filter)
  {
    Sym sym = parent;
    while (sym != null)
    {
      if (sym == this)
        errorCycle(this);
      sym = sym.symParent;
    }
  } // Sym.linkSelfTrigger()
  
  /**
   * Text is saved while the offsets still point into the buffer, with the old parent recorded in
   * the SymText, and the sibling slot is reset to -1.
   */
  protected void unlinkSelfTrigger(TreeSym parent, byte filter)
  {
    saveText(parent);
    symSiblingIndex = -1;
  } // Sym.unlinkSelfTrigger()
  
  protected void setAccessTrigger(char oldAccess)
  {
  }
  
  public final void saveText()
  {
    saveText((TreeSym) null);
  }
  
  /**
   * Never overwrites saved text already present. Synthetic symbols and symbols without a token
   * range are skipped.
   */
  private void saveText(TreeSym parent)
  {
    if (isSynthetic())
      return;
    if (symStart == -1)
      return;
    if (getBinding(4) != null)
      return;
    String text = getText();
    saveText(text, parent);
  }
  
  /**
   * Invalid offsets (negative start or start past end) are reported by printing the panic's
   * IllegalStateException, and the method returns without saving.
   */
  public final void saveText(ReadTextBuffer textBuffer)
  {
    int startOffset = getStartOffset();
    int endOffset = getEndOffset();
    if (startOffset < 0 || startOffset > endOffset)
    {
      try
      {
        panic("Invalid offsets");
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
      }
      return;
    }
    String text
      = textBuffer.getString(startOffset, endOffset - startOffset);
    saveText(text, null);
  }
  
  /**
   * Format bit 4 marks that saved text exists. unsaveText clears it and hands back the removed
   * SymText, or null.
   */
  public final void saveText(SymText text)
  {
    symFormat |= 4;
    setBinding(text);
  }
  
  public final SymText unsaveText()
  {
    symFormat &= ~4;
    SymText text = (SymText) getBinding(4);
    if (text != null)
      clearBinding(4);
    return text;
  }
  
  /**
   * Without an explicit parent, the nearest visible parent is recorded, but only when it is a
   * TreeSym. The format-offset methods later read that parent through the SymText.
   */
  private final void saveText(String s, TreeSym parent)
  {
    if (parent == null)
    {
      Sym parentSym = getParentSym();
      if (parentSym instanceof TreeSym)
        parent = (TreeSym) parentSym;
    }
    SymText symText = new SymText(s, parent);
    setBinding(symText);
    symFormat |= 4;
  } // Sym.saveText()
  
  /**
   * The base accepts only kinds 69, 70 and 71, the range that filter 88 tests.
   */
  protected boolean isValidChild(Sym target, byte filter)
  {
    switch (target.symKind)
    {
      case 69:
      case 70:
        return true;
      case 71:
        return true;
    }
    return false;
  }
  
  protected boolean isValidAccess(char access)
  {
    // Only no modifiers or the synthetic bit alone (0x1000) pass here, so changing any other bit
    // on a base Sym fails in setAccessImpl.
    return (access == 0) || (access == 0x1000);
  } // Sym.isValidAccess()

  public boolean checkSourceSanity()
  {
    return true;
  } // Sym.checkSourceSanity()
  
  public final SymTransaction verifyTransaction()
  {
    SymTransaction transaction = symFile.getTransactionSym();
    if (transaction == null)
      unsupported("Must be in a transaction");
    return transaction;
  } // Sym.verifyTransaction()
  
  /**
   * Skipped when the file disables automatic savepoints, when the symbol is detached, or when no
   * transaction is open.
   */
  protected final void ensureSavepoint()
  {
    if (symFile.flag_noAutoSavepoint())
      return;
    if (!isAttached())
      return;
    SymTransaction transaction = symFile.getTransactionSym();
    if (transaction == null)
      return;
    transaction.checkSavepoint();
  } // Sym.ensureSavepoint()
  
  protected void checkCloneable()
  {
  }
  
  /**
   * The clone is built without offsets. Text this symbol saved earlier is handed to the clone;
   * otherwise it briefly borrows this file and these offsets so saveText reads the text from the
   * source buffer. It is then moved to the target file with its offsets cleared, so it prints from
   * the saved text. This symbol keeps its own saved text and format bits.
   */
  public final SourceElement cloneSelf(SourceFile targetFile)
  {
    checkCloneable();
    FileSym fileSym = (FileSym) targetFile;
    Sym sym = cloneSelf(fileSym);
    NodeBinding savedText = getBinding(4);
    if (savedText != null)
      sym.saveText(savedText.toString(), null);
    sym.symFile = this.symFile;
    sym.symStart = this.symStart;
    sym.symEnd = this.symEnd;
    // Because saveText never overwrites existing saved text, text handed over just above wins over
    // re-reading the buffer with the borrowed offsets.
    sym.saveText();
    sym.symFile = fileSym;
    sym.symStart = -1;
    sym.symEnd = -1;
    return sym;
  }
  
  protected Sym cloneSelfImpl(FileSym targetFile)
  {
    return SymFactory.createNode(targetFile, symKind);
  }
  
  /**
   * The clone has no offsets, copies the flags and access bits, is marked with format bit 2, and
   * maps back to this symbol. This symbol is not mapped to the clone here.
   */
  public Sym cloneSelf(FileSym targetFile)
  {
    Sym sym = cloneSelfImpl(targetFile);
    sym.symStart = -1;
    sym.symEnd = -1;
    sym.symFlags = this.symFlags;
    sym.symAccess = this.symAccess;
    sym.symFormat |= 2;
    sym.setMapping(this);
    return sym;
  } // Sym.cloneSelf()
  
  public void qualifySelf()
  {
  }
  
  //
  // following methods used to format the underlying tree
  public final void reformatSelf(int formatMask)
  {
    // The file itself has no own subtree to pass, so it reformats starting at its root.
    if (this == symFile)
      symFile.reformatSubtree(symFile.getRoot(), formatMask);
    else
      symFile.reformatSubtree(this, formatMask);
  }
  
  public boolean checkSafeToInsert() {
    return false;
  }
  
  public boolean checkSafeToDelete(TreeSym parent) {
    return false;
  }
  
  /**
   * Finds where a node without its own position should be inserted, judging by its neighbours. A
   * parent with fewer than two children gives -1. Under a kind-73 parent, the nearest following
   * positioned sibling of the same kind is tried first (its format start), then the nearest
   * preceding one (its format end). After that come the first differing neighbour, then the
   * parent's end or start.
   */
  public int getFormatInsertOffset()
  {
    TreeSym parent = (TreeSym) symParent;
    Sym[] treeChildren = parent.treeChildren;
    int count = treeChildren.length;
    if (count < 2)
      return -1;
    int index = parent.indexOf(this);
    if (index == -1)
      errorInvalidParent();
    if (parent.symKind == 73)
    {
      // Example: children [X(9, positioned), this(9), Y(9, unpositioned)] with count 3 make next
      // run to 3, then prev = 0 finds X, so X's format end is returned.
      int next = index + 1;
      while (next < count)
      {
        Sym nextChild = treeChildren[next];
        if (nextChild.symKind != symKind)
          break;
        if (nextChild.symStart != -1)
          return nextChild.getFormatStartOffsetImpl();
        next++;
      }
      int prev = index - 1;
      while (0 <= prev)
      {
        Sym prevChild = treeChildren[prev];
        if (prevChild.symKind != symKind)
          break;
        if (prevChild.symStart != -1)
          return prevChild.getFormatEndOffsetImpl();
        prev--;
      }
      if (next < count)
        return treeChildren[next].getFormatStartOffsetImpl();
      if (0 <= prev)
        return treeChildren[prev].getFormatEndOffsetImpl();
      if (index == count - 1)
        return parent.getEndOffset();
      return parent.getStartOffset();
    }
    // Other parents use the next sibling's format start, or the previous sibling's format end when
    // this is the last child.
    if (index + 1 == treeChildren.length)
      return treeChildren[index - 1].getFormatEndOffsetImpl();
    return treeChildren[index + 1].getFormatStartOffsetImpl();
  } // Sym.getFormatInsertOffset()
  
  public final int getFormatStartOffset()
  {
    // The format end passes the last character when whitespace or a newline comes before the next
    // token. Only then is the start widened to the line start.
    boolean endsOnLineByItself = (getEndOffset() != getFormatEndOffsetImpl());
    if (endsOnLineByItself)
      return getFormatStartOffsetImpl();
    else
      return getStartOffset();
  }
  
  public final int getFormatEndOffset()
  {
    return getFormatEndOffsetImpl();
  }
  
  // Start of the line if only whitespace precedes this symbol on it,
  // otherwise the symbol's own start offset.
  protected final int getFormatStartOffsetImpl()
  {
    int startOffset = getStartOffset();
    if (startOffset == -1)
      return -1;
    Sym parent = symParent;
    if (symParent == null)
    {
      SymText symText = (SymText) getBinding(4);
      if (symText != null)
        parent = symText.parent;
    }
    // A symbol sharing its first token with its parent keeps its own start, so it is never widened
    // over the parent's leading text.
    if (parent != null && getStartIndex() == parent.getStartIndex())
      return startOffset;
    TextBuffer textBuffer = symFile.getTextBuffer();
    if (textBuffer == null)
      return startOffset;
    // Scans back over whitespace: a newline returns the position just after it, any other
    // character returns the original start, and reaching the buffer start returns 0. Example: "\n
    // x" with x at 4 returns 1.
    int pos = startOffset;
    char ch;
    while (0 < pos)
    {
      ch = textBuffer.getChar(pos - 1);
      switch (ch)
      {
        case '\n':
          return pos;
      }
      if (Character.isWhitespace(ch))
        pos--;
      else
        return startOffset;
    }
    return 0;
  } // Sym.getFormatStartOffsetImpl()
  
  // End of the line (past the newline when the symbol starts its own line),
  // bounded by the start of the next token.
  protected final int getFormatEndOffsetImpl()
  {
    int endIndex = getEndIndex();
    if (endIndex == -1)
      return getEndOffset();
    Sym parent = symParent;
    if (symParent == null)
    {
      SymText symText = (SymText) getBinding(4);
      if (symText != null)
        parent = symText.parent;
    }
    if (parent != null && getEndIndex() == parent.getEndIndex())
      return getEndOffset();
    TokenArray tokens = symFile.tokens;
    // When this is the file's last token, no next token bounds the scan, so the end of the final
    // token is returned.
    if (tokens.tokenCount <= endIndex + 1)
      return tokens.tokenEnds[tokens.tokenCount - 1];
    int endOffset = getEndOffset();
    TextBuffer textBuffer = symFile.getTextBuffer();
    if (textBuffer == null)
      return endOffset;
    int nextStart = tokens.tokenStarts[endIndex + 1];
    int startOffset = getStartOffset();
    boolean onLineByItself;
    // The symbol counts as starting its own line when it is at offset 0, when whitespace alone
    // precedes it on its line, or when a newline comes right before it.
    onLineByItself
      = (startOffset == 0
      || startOffset != getFormatStartOffsetImpl()
      || textBuffer.getChar(startOffset - 1) == '\n');
    char ch;
    // Example: "  x;\n  y" with x; covering 2..4 and on its own line hits '\n' at 4 and returns 5,
    // taking the newline along. If it shared the line, 4 is returned.
    int pos = endOffset;
    while (pos < nextStart)
    {
      ch = textBuffer.getChar(pos);
      switch (ch)
      {
        case '\n':
          if (onLineByItself)
            return pos + 1;
          else
            return pos;
      }
      pos++;
    }
    return nextStart;
  } // Sym.getFormatEndOffsetImpl()
  
  protected static void print(Sym sym, PrintWriter out, int argument)
  {
    if (sym == null)
      return;
    sym.print(out, argument);
  }
  
  protected static void print(Sym sym, PrintWriter out)
  {
    if (sym == null)
      return;
    sym.print(out);
  }
  
  protected void printSelf(FormatDriver out)
  {
    out.print(this);
  } // Sym.printSelf()
  
  /**
   * enter and leave always bracket printSelf through finally. NullPointerException and
   * ClassCastException are printed and swallowed, so output continues. Other runtime exceptions
   * are printed and rethrown, and their catch must stay last because it would also catch those
   * two.
   */
  public final void print(FormatDriver out)
  {
    out.enter(this);
    try
    {
      printSelf(out);
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      out.leave(this);
    }
  }
  
  /**
   * A fresh regular emitter collects the whole output. fini runs even when printing throws, and
   * the text reaches the writer only after printing succeeds.
   */
  public final void print(PrintWriter out)
  {
    Emitter emitter = Emitter.createRegularEmitter();
    FormatDriver formatter = new FormatDriver(symFile, emitter);
    formatter.init(this);
    try
    {
      print(formatter);
    }
    finally
    {
      formatter.fini(this);
    }
    out.print(emitter.toString());
  }
  
  public void print(PrintWriter out, int argument)
  {
    print(out);
  } // Sym.print()
  
  protected final void print_modifiers(PrintWriter out)
  {
    // Writes one keyword per set modifier bit, each followed by a space, in a fixed order.
    if ((symAccess & 1) != 0)
      out.print(kw2text((short) 128) + ' ');
    if ((symAccess & 2) != 0)
      out.print(kw2text((short) 126) + ' ');
    if ((symAccess & 4) != 0)
      out.print(kw2text((short) 127) + ' ');
    if ((symAccess & 8) != 0)
      out.print(kw2text((short) 131) + ' ');
    if ((symAccess & 0x10) != 0)
      out.print(kw2text((short) 111) + ' ');
    // Bit 0x20 is never printed for kind 3, and bits 0x40 and 0x80 are printed only for kind 9.
    if (symKind != 3 && (symAccess & 0x20) != 0)
      out.print(kw2text((short) 135) + ' ');
    if (symKind == 9)
    {
      if ((symAccess & 0x40) != 0)
        out.print(kw2text((short) 142) + ' ');
      if ((symAccess & 0x80) != 0)
        out.print(kw2text((short) 139) + ' ');
    }
    if ((symAccess & 0x100) != 0)
      out.print(kw2text((short) 123) + ' ');
    if ((symAccess & 0x400) != 0)
      out.print(kw2text((short) 96) + ' ');
    if ((symAccess & 0x800) != 0)
      out.print(kw2text((short) 132) + ' ');
  } // Sym.print_modifiers()
  
  /**
   * Returns the children of this symbol as an array.
   *
   * @return the child elements of this symbol
   */
  public SourceElement[] getContainedElements() { 
        // The array is sized to the child count, so toArray fills it without reallocating.
        List children = getChildren();
        int count = children.size();
        
        return (SourceElement[])children.toArray(new SourceElement[count]);
    
        }
  
  public Sym()
  {
    initFields();
  }
    
  //
  // CLASS DATA
  //
  public static final Sym[] EMPTY_ARRAY = new Sym[0];
  
    protected static final byte   
    ___code_conventions = 0;
  
  // The following tables provide rapid mappings to various symbol filters
  private static final boolean[] isTyRef = new boolean[79];
  /**
   * Lookup tables indexed by symKind back the composite filters in is(byte). Their size of 79
   * matches the exact-kind filter range 1..78.
   */
  private static final boolean[] isMemberD = new boolean[79];
  
  static
  {
    isTyRef[27] = true;
    
    isMemberD[3] = true;
    isMemberD[6] = true;
    isMemberD[7] = true;
    isMemberD[9] = true;
    isMemberD[5] = true;
    isMemberD[19] = true;
  }
  
  private static final boolean[] isBlockElem = new boolean[79];
  
  static
  {
    isBlockElem[3] = true;
    isBlockElem[18] = true;
    isBlockElem[23] = true;
    
    // Kinds 28 through 45 inclusive all count as block elements.
    for (int i = 28; i < 46; i++)
      isBlockElem[i] = true;
  }
  
  //
  // INSTANCE DATA
  //
  public FileSym symFile;
  /**
   * Raw parent link, which may be invisible, a context scope cookie or null when detached.
   */
  public Sym symParent;
  /**
   * Position among the parent's children, -1 when unlinked.
   */
  public int symSiblingIndex;
  public byte symKind;
  /**
   * Bit 1 scope, bit 2 invisible, bit 4 skeleton.
   */
  public byte symFlags;
  public char symAccess;
  /**
   * Token indexes into symFile's token array, inclusive at both ends, -1 when the symbol has no
   * source position.
   */
  public int symStart;
  public int symEnd;
  /**
   * Bit 2 is set on clones, bit 4 when text is saved and bit 8 when access changed.
   */
  public transient char symFormat;
  public transient byte symIndent;
  /**
   * Holds only bindings of type 1 or 2.
   */
  public transient SymData symData;
  /**
   * Bindings other than types 1 and 2, at most one per type, replaced wholesale when one is added
   * or removed.
   */
  public NodeBinding[] symBindings;
  
  //
  // CLASSES
  //
  /**
   * A {@code SymTraversal} visitor implementation class.
   */
  public abstract static class SymTraversal
    extends SymUtilities
  {
    protected boolean enter(Sym sym)
    {
      return true;
    }
    
    protected boolean leave(Sym sym)
    {
      return true;
    }
  } // Sym.SymTraversal
  
  /**
   * A simple {@code SymDualTraversal} implementation class.
   */
  public abstract static class SymDualTraversal
    extends SymUtilities
  {
    protected boolean enter(Sym source, Sym target)
    {
      return true;
    }
    
    protected boolean leave(Sym source, Sym target)
    {
      return true;
    }
  } // Sym.SymDualTraversal
  
  /**
   * Copies token ranges into each visited symbol from its mapped twin, leaving symbols without a
   * mapping as they are.
   */
  private static class SymAdjustTraversal
    extends SymTraversal
  {
    protected static final SymAdjustTraversal singleton = new SymAdjustTraversal();
    
    protected boolean leave(Sym sym)
    {
      Sym other = sym.getMapping();
      if (other != null)
        sym.adjustSelfImpl(other);
      return true;
    }
  } // Sym.SymAdjustTraversal
  
  /**
   * Links each visited source/target pair to each other as mappings on entry.
   */
  private static class SymMappingDualTraversal
    extends SymDualTraversal
  {
    protected static final SymMappingDualTraversal singleton = new SymMappingDualTraversal();
    
    protected boolean enter(Sym source, Sym target)
    {
      source.mapSelfImpl(target);
      return true;
    }
  } // Sym.SymMappingDualTraversal
  
  /**
   * Thrown to cancel a traversal; the cancelled traversal then returns
   * <code>false</code>.
   * @see SymTraversal
   * @see SymDualTraversal
   */
  public static class TraversalCancelledException
    extends RuntimeException
  {
  }
}
