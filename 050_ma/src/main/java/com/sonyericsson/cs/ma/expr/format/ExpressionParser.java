/*
 * Turns a flat vector of already-scanned EvalContext tokens into one expression tree, and lets
 * callers wrap or evaluate its root. The constructor hands the tokens to buildTree, which pulls
 * nodes one at a time through parseNode and joins them around BinaryNode operators. parseNode
 * handles bracketed groups by gathering them with collectUntilMatch and then calling buildTree on
 * the group. Both steps remove tokens from the front of the same vector, so the caller's vector is
 * used up. Error texts come from the strings table and are filled in through mismatchMessage and
 * describeNode.
 */
package com.sonyericsson.cs.ma.expr.format;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.dispatch.signature.ByteValue;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.dispatch.signature.SignatureResolver;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.UnaryNode;
import com.sonyericsson.cs.ma.script.literal.BoolLiteral;
import com.sonyericsson.cs.ma.script.literal.FloatLiteral;
import com.sonyericsson.cs.ma.script.literal.ListLiteral;
import com.sonyericsson.cs.ma.script.literal.MapLiteral;
import com.sonyericsson.cs.ma.script.literal.NullLiteral;
import com.sonyericsson.cs.ma.script.literal.RangeLiteral;
import com.sonyericsson.cs.ma.script.literal.SetLiteral;
import com.sonyericsson.cs.ma.script.literal.StringLiteral;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.ArrayAccess;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteEncodingMarker;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.script.expression.core.node.value.SequenceNode;

import java.util.Vector;

public class ExpressionParser {
  /**
   * Root of the built tree, set once in the constructor and read by getResult and evaluate; a
   * ByteValue root makes the constructor throw, so a constructed parser never holds one.
   */
  private EvalContext root;

  /**
   * Name and message table filled by the static block below. Each pass of the outer loop turns one
   * encoded string into a char array and XORs each char with a mask chosen by its position modulo
   * 5. It interns the result and stores it at the next index. The state switch then moves on until
   * the entry at index 9 is stored and the table is published.
   */
  private static final String[] strings;

  static {
    String[] table = new String[10];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    decode: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int limit = length;
      char[] buffer = chars;
      int stage = 1;
      while (true) {
        if (stage == 0) {
          char[] current = buffer;
          int offset = position;
          while (true) {
            char ch = current[offset];
            int mask;
            switch (position % 5) {
              case 0:
                mask = 108;
                break;
              case 1:
                mask = 106;
                break;
              case 2:
                mask = 44;
                break;
              case 3:
                mask = 120;
                break;
              default:
                mask = 22;
                break;
            }
            current[offset] = (char) (ch ^ mask);
            position++;
            if (limit != 0) {
              break;
            }
            current = buffer;
            offset = limit;
          }
          stage = 1;
          continue;
        }
        if (limit <= position) {
          String decoded = new String(buffer).intern();
          switch (state) {
            case 0:
              target[index] = decoded;
              target = table;
              index = 2;
              encoded = "";
              nextState = 1;
              continue decode;
            case 1:
              target[index] = decoded;
              target = table;
              index = 3;
              encoded = "";
              nextState = 2;
              continue decode;
            case 2:
              target[index] = decoded;
              target = table;
              index = 4;
              encoded = "";
              nextState = 3;
              continue decode;
            case 3:
              target[index] = decoded;
              target = table;
              index = 5;
              encoded = "";
              nextState = 4;
              continue decode;
            case 4:
              target[index] = decoded;
              target = table;
              index = 6;
              encoded = "";
              nextState = 5;
              continue decode;
            case 5:
              target[index] = decoded;
              target = table;
              index = 7;
              encoded = "";
              nextState = 6;
              continue decode;
            case 6:
              target[index] = decoded;
              target = table;
              index = 8;
              encoded = "";
              nextState = 7;
              continue decode;
            case 7:
              target[index] = decoded;
              target = table;
              index = 9;
              encoded = "";
              nextState = 8;
              continue decode;
            case 8:
              target[index] = decoded;
              strings = table;
              break decode;
            default:
              target[index] = decoded;
              target = table;
              index = 1;
              encoded = "";
              nextState = 0;
              continue decode;
          }
        }
        stage = 0;
      }
    }
  }

  /**
   * Consumes tokens while building. A ByteValue root, for instance one built from separator tokens
   * at the top level, is refused with strings[6]. Any other runtime failure during parsing, such
   * as a ClassCastException from a node of an unexpected type, gets the same message and code 1.
   * CodedExceptions from parsing pass through unchanged.
   */
  public ExpressionParser(Vector<EvalContext> tokens) throws CodedException {
    try {
      root = buildTree(tokens);
      if (root instanceof ByteValue) {
        throw new CodedException(strings[6], 1);
      }
    } catch (CodedException e) {
      throw e;
    } catch (Exception e) {
      throw new CodedException(strings[6], 1);
    }
  }//ExpressionParser

  /**
   * Returns the wrap result without converting it to a value.
   */
  public ValueWrapper getResult() throws CodedException {
    return root.wrap();
  }//getResult

  /**
   * Calls wrap and discards its result, so wrap has always run on the root before toValue is read.
   */
  public ValueWrapper evaluate() throws CodedException {
    root.wrap();
    return root.toValue();
  }//evaluate

  // Collects the tokens up to the matching closing token, tracking the nesting depth.
  private Vector<EvalContext> collectUntilMatch(Vector<EvalContext> nodes, String tag)
      throws CodedException {
    boolean flag = ValueWrapper.flag;
    // Starts at one because parseNode has already removed the opening token; a nested token named
    // like tag adds one and each closing token subtracts one.
    int depth = 1;
    Vector<EvalContext> collected = new Vector<>();
    String closing = "";
    boolean checkEmpty = true;
    if (tag.equals("")) {
      closing = "";
      checkEmpty = !flag;
    }
    while (true) {
      Object next;
      // Checked before every removal: running out of tokens while depth is still above zero throws
      // strings[5] when ValueWrapper.flag is false.
      if (checkEmpty) {
        if (!nodes.isEmpty()) {
          checkEmpty = false;
          continue;
        }
        next = new CodedException(strings[5], 1);
        if (!flag) {
          throw (CodedException) next;
        }
      } else {
        next = nodes.remove(0);
      }
      EvalContext node = (EvalContext) next;
      // The closing token that brings depth to zero is consumed but not returned, while inner ones
      // are kept so buildTree can parse the group again. Example: at depth 1, the tokens open, x,
      // close, close give depth 2, then 1, then 0, and the method returns open, x, close.
      if (node.getName().equals(closing)) {
        if (--depth == 0) {
          return collected;
        }
      } else if (node.getName().equals(tag)) {
        depth++;
      }
      collected.add(node);
      checkEmpty = true;
    }
  }//collectUntilMatch

  /**
   * Removes the next operand-level node from the front of nodes and returns null when none is
   * left; group-opening tokens are expanded into subtrees here.
   */
  private EvalContext parseNode(Vector<EvalContext> nodes) throws CodedException {
    if (nodes.isEmpty()) {
      return null;
    }
    EvalContext current = nodes.remove(0);
    // A unary node takes the whole next parsed node as its operand, which is null if no tokens
    // remain.
    if (current instanceof UnaryNode) {
      EvalContext operand = parseNode(nodes);
      ((UnaryNode) current).addOperand(operand);
      return wrapAsNode(current);
    } else if (current instanceof ListLiteral) {
      // A ListLiteral token stands alone and is replaced by a new ByteEncodingMarker, wrapped when
      // that is not an Element.
      return wrapAsNode(new ByteEncodingMarker());
    } else if (current instanceof MapLiteral) {
      // The group becomes the operand of an ArrayAccess; a ByteValue built from separators inside
      // the group is refused with strings[4].
      Vector<EvalContext> list = collectUntilMatch(nodes, current.getName());
      EvalContext ast = buildTree(list);
      if (ast instanceof ByteValue) {
        throw new CodedException(strings[4], 1);
      }
      ArrayAccess access = new ArrayAccess(strings[2], strings[2]);
      access.addOperand(wrapAsNode(ast));
      // When another MapLiteral follows at once, that group is parsed recursively and this access
      // is passed to it through insertOperand. For two adjacent groups, the second ArrayAccess is
      // returned with the first inside it.
      if (nodes.isEmpty() ? false : nodes.get(0) instanceof MapLiteral) {
        ArrayAccess outer = (ArrayAccess) parseNode(nodes);
        outer.insertOperand(access);
        return outer;
      }
      return access;
    } else if (current instanceof NullLiteral) {
      // A NullLiteral group becomes a ByteSequence of its tree's elements; a tree that is not an
      // Element is wrapped in a SequenceNode first so the cast and getElementsArray apply.
      Vector<EvalContext> list = collectUntilMatch(nodes, current.getName());
      EvalContext ast = buildTree(list);
      if (ast instanceof Element) {
        return new ByteSequence(((Element) ast).getElementsArray());
      }
      return new ByteSequence(((SequenceNode) wrapAsNode(ast)).getElementsArray());
    } else if (current instanceof BoolLiteral) {
      // A BoolLiteral group is parsed as a nested expression; a ByteValue result keeps its list
      // form and anything else is wrapped.
      Vector<EvalContext> list = collectUntilMatch(nodes, current.getName());
      EvalContext ast = buildTree(list);
      return ast instanceof ByteValue ? ast : wrapAsNode(ast);
    } else if (!(current instanceof SetLiteral) && !(current instanceof RangeLiteral)
        && !(current instanceof FloatLiteral)) {
      return current;
    }
    // Puts the token's name at the first match of strings[1] in strings[3].
    String type = strings[3].replaceFirst(strings[1], current.getName());
    throw new CodedException(type, 1);
  }//parseNode

  /**
   * Elements pass through; any other node gets a SequenceNode parent named strings[7], which
   * describeNode looks through when naming nodes in errors.
   */
  private EvalContext wrapAsNode(EvalContext ast) {
    if (ast instanceof Element) {
      return ast;
    }
    SequenceNode object = new SequenceNode(strings[7], strings[7]);
    object.addOperand(ast);
    return object;
  }//wrapAsNode

  /**
   * Folds the tokens left to right: ast holds the tree so far, each parsed node next is attached
   * to it, and separator tokens close the current item into span.
   */
  private EvalContext buildTree(Vector<EvalContext> nodes) throws CodedException {
    boolean flag = ValueWrapper.flag;
    // Created at the first separator only, it collects one wrapped operand per item, so a result
    // built with separators is a ByteValue.
    ByteValue span = null;
    EvalContext ast = parseNode(nodes);
    while (!nodes.isEmpty()) {
      EvalContext next = parseNode(nodes);
      boolean separator = next instanceof StringLiteral;
      while (true) {
        attach: {
          // A separator ends the current item. ast is wrapped into span, the node after the
          // separator starts a new ast, and next is cleared so the round ends below. Example: x,
          // sep, y puts x into span here and y at the end.
          if (separator) {
            if (span == null) {
              span = new ByteValue(strings[9], strings[9]);
            }
            span.addOperand(wrapAsNode(ast));
            next = null;
            ast = parseNode(nodes);
          } else if (next instanceof BinaryNode) {
            // An Element on the left becomes the operator's first operand, and the operator
            // becomes the root; for x op y, op holds x and y is added later by the Element step
            // below.
            if (ast instanceof Element) {
              ((BinaryNode) next).prependOperand(ast);
              ast = next;
              if (!flag) {
                break attach;
              }
            }
            if (ast instanceof BinaryNode) {
              // With a complete operator root, if next.isBetterThan(ast) holds, next takes ast's
              // getOperand as its first operand and is itself added back into ast. Otherwise ast
              // becomes next's first operand and next is the new root.
              if (((BinaryNode) ast).isComplete()) {
                if (((SignatureResolver) next).isBetterThan(ast)) {
                  ((BinaryNode) next).prependOperand(((BinaryNode) ast).getOperand());
                  // An operator that reports isNoArgs takes the following parsed node straight
                  // away, if one is left.
                  if (((SignatureResolver) next).isNoArgs()) {
                    EvalContext node = parseNode(nodes);
                    if (node != null) {
                      ((BinaryNode) next).addOperand(node);
                    }
                  }
                  ((BinaryNode) ast).addOperand(next);
                  if (!flag) {
                    break attach;
                  }
                }
                ((BinaryNode) next).prependOperand(ast);
                ast = next;
                if (!flag) {
                  break attach;
                }
              }
              // A root operator that is not complete cannot take another operator, so its name
              // goes into strings[8].
              throw new CodedException(strings[8].replaceFirst(strings[1], ast.getName()), 1);
            }
            // A left side that is neither an Element nor a BinaryNode cannot take an operator.
            throw new CodedException(mismatchMessage(ast, next), 1);
          }
        }
        // A next that is not an Element, including the null left by a separator, ends this round
        // with no further attaching.
        if (!(next instanceof Element)) {
          break;
        }
        // An operand is valid only when the root is an operator waiting for it; two operands in a
        // row, such as x y, give the mismatch error naming both.
        separator = ast instanceof BinaryNode;
        if (!flag) {
          if (separator) {
            ((BinaryNode) ast).addOperand(next);
            break;
          }
          throw new CodedException(mismatchMessage(ast, next), 1);
        }
      }
    }
    // The item after the last separator is added only here, once the tokens run out.
    if (span != null) {
      span.addOperand(wrapAsNode(ast));
      ast = span;
    }
    return ast;
  }//buildTree

  private String mismatchMessage(EvalContext left, EvalContext right) {
    String first = describeNode(left);
    String second = describeNode(right);
    // Both placeholders match strings[1], and each replaceFirst fills the earliest one still left,
    // so the left name comes first and the right name second.
    return strings[0].replaceFirst(strings[1], first).replaceFirst(strings[1], second);
  }//mismatchMessage

  // Unwraps nested sequence nodes and returns the name of the innermost node.
  private String describeNode(EvalContext ast) {
    boolean flag = ValueWrapper.flag;
    boolean check = !flag;
    while (true) {
      EvalContext current;
      if (check) {
        // Each SequenceNode added by wrapAsNode is skipped through getOperand, so errors report
        // the wrapped node's own name rather than strings[7].
        if (ast instanceof SequenceNode) {
          check = false;
          continue;
        }
        current = ast;
        if (!flag) {
          return current.getName();
        }
      } else {
        current = ((SequenceNode) ast).getOperand();
      }
      ast = current;
      check = true;
    }
  }//describeNode
}//ExpressionParser
