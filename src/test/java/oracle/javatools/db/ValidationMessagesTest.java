/*
 * Checks the message each validation exception builds. NameInUseException is built from a table,
 * from a bare name, or with an owner's name and type. MissingValidatorException is built for an
 * object type, with or without a property. MissingProviderException takes no arguments.
 */
package oracle.javatools.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Validation messages.
 */
public class ValidationMessagesTest {
  @Test
  public void eachExceptionBuildsItsMessageFromItsArguments() {
    Table emp = new Table("EMP", new Schema("HR"));
    // The table's name, not its type, fills the message.
    assertEquals("The name EMP is already in use.", new NameInUseException(emp).getMessage());
    assertEquals("The name DEPT is already in use.", new NameInUseException("DEPT").getMessage());
    // The type "VIEW" appears in lower case after the owner's name. With a null owner name, the
    // message falls back to the plain form.
    assertEquals("The name EMP is already used by the view EMP_V.",
                 new NameInUseException("EMP", "EMP_V", "VIEW").getMessage());
    assertEquals("The name EMP is already in use.",
                 new NameInUseException("EMP", null, "VIEW").getMessage());
    assertEquals("No validator is available for objects of type TABLE.",
                 new MissingValidatorException(emp).getMessage());
    assertEquals("No validator is available for the comment property of objects of type TABLE.",
                 new MissingValidatorException(emp, "comment").getMessage());
    assertEquals("Database object access is unavailable: no provider is connected.",
                 new MissingProviderException().getMessage());
  }
}
