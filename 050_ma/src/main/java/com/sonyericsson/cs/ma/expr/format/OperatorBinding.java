/*
 * Holds one operator entry, made of a key, the EvalContext class to build and a value string, and
 * creates that operator's node on request. createOperator looks at the previous node to decide
 * whether a minus or plus is unary, and builds a NegateFunction or LongFunction if so. Otherwise
 * it sets value for the binary form and delegates to instantiate. instantiate builds the class
 * reflectively from value and message, calls setup with the diagnostics and scope, and turns each
 * reflective failure into a CodedException with code 1.
 */
package com.sonyericsson.cs.ma.expr.format;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.cache.model.Diagnostic;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.dispatch.signature.SignatureResolver;
import com.sonyericsson.cs.ma.script.function.LongFunction;
import com.sonyericsson.cs.ma.script.function.NegateFunction;
import com.sonyericsson.cs.ma.script.literal.BoolLiteral;
import com.sonyericsson.cs.ma.script.literal.MapLiteral;
import com.sonyericsson.cs.ma.script.literal.NullLiteral;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic.AddOperator;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic.SubtractOperator;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

public class OperatorBinding {
  private final String key;

  private final Class<? extends EvalContext> type;

  /**
   * Not final: createOperator overwrites it for SubtractOperator and AddOperator bindings, and
   * later instantiate calls on the same binding reuse the new value.
   */
  private String value;

  /**
   * Name and message table filled by the static block below, which uses the same loop shape as
   * ExpressionParser with its own masks and publishes six entries once the last one is stored.
   */
  private static final String[] strings;

  static {
    String[] table = new String[6];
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
                mask = 14;
                break;
              case 1:
                mask = 23;
                break;
              case 2:
                mask = 86;
                break;
              case 3:
                mask = 98;
                break;
              default:
                mask = 21;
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

  public OperatorBinding(String key, Class<? extends EvalContext> type, String value) {
    this.key = key;
    this.type = type;
    this.value = value;
  }//OperatorBinding

  public Class<? extends EvalContext> getType() {
    return type;
  }//getType

  public String getValue() {
    return value;
  }//getValue

  public String getKey() {
    return key;
  }//getKey

  /**
   * previous is the node read before this operator; null or one of the listed token or resolver
   * types means there is no left operand. Example: a minus after null becomes a NegateFunction
   * named strings[4], while after an ordinary operand it becomes a SubtractOperator built with
   * value strings[3].
   */
  public EvalContext createOperator(String message, EvalContext previous,
      Collection<Diagnostic> issues, ElementResolver scope) throws CodedException {
    if (type.equals(SubtractOperator.class)) {
      // Without a left operand the operator is used in its unary form.
      if (previous == null || previous instanceof BoolLiteral || previous instanceof MapLiteral
          || previous instanceof NullLiteral || previous instanceof SignatureResolver) {
        EvalContext operation = new NegateFunction(strings[4], message);
        operation.setup(issues, scope);
        return operation;
      }
      // Rewrites this binding's value so the binary constructor gets strings[3]; when
      // ValueWrapper.flag is true, control moves on to the AddOperator check, which this type does
      // not match.
      value = strings[3];
      if (!ValueWrapper.flag) {
        return instantiate(message, issues, scope);
      }
    }
    // Plus follows the same rule: with no left operand it builds a LongFunction named strings[5],
    // and otherwise value becomes strings[2].
    if (type.equals(AddOperator.class)) {
      if (previous == null || previous instanceof BoolLiteral || previous instanceof MapLiteral
          || previous instanceof NullLiteral || previous instanceof SignatureResolver) {
        EvalContext operation = new LongFunction(strings[5], message);
        operation.setup(issues, scope);
        return operation;
      }
      value = strings[2];
    }
    // Any other operator type is built with the value given at construction or set by an earlier
    // call.
    return instantiate(message, issues, scope);
  }//createOperator

  @SuppressWarnings({"unchecked"})
  public EvalContext instantiate(String message, Collection<Diagnostic> issues,
      ElementResolver scope) throws CodedException {
    boolean flag = ValueWrapper.flag;
    EvalContext operation;
    Class[] parameters = {String.class, String.class};
    Object[] arguments = {value, message};
    try {
      operation = type.getConstructor(parameters).newInstance(arguments);
      // setup runs only on a node that was built, and nothing thrown by setup is caught here.
      operation.setup(issues, scope);
    } catch (NoSuchMethodException e) {
      // All four reflective failures, including an exception from the constructor itself wrapped
      // in InvocationTargetException, give strings[1] with message at the first match of
      // strings[0]; the cause is not attached.
      message = strings[1].replaceFirst(strings[0], message);
      throw new CodedException(message, 1);
    } catch (IllegalAccessException e) {
      message = strings[1].replaceFirst(strings[0], message);
      throw new CodedException(message, 1);
    } catch (InvocationTargetException e) {
      message = strings[1].replaceFirst(strings[0], message);
      throw new CodedException(message, 1);
    } catch (InstantiationException e) {
      message = strings[1].replaceFirst(strings[0], message);
      throw new CodedException(message, 1);
    }
    // The shared EvalContext.counter goes up only while ValueWrapper.flag is true.
    if (flag) {
      EvalContext.counter++;
    }
    return operation;
  }//instantiate
}//OperatorBinding
