/*
 * Calls each exception and warning factory once, as a library caller would, and prints what comes
 * back: messages, batch update counts, the carried AST node, and the SQL state and error code. The
 * data object is a lambda returning the logger example.orders. The generator warning is not
 * returned but collected into the ClassInfo and read back from its list; the runtime warning is
 * only logged.
 */
import com.ibm.pdq.runtime.Data;
import com.ibm.pdq.runtime.exception.*;
import com.ibm.pdq.tools.internal.generator.metadata.ClassInfo;
import com.ibm.pdq.tools.internal.generator.metadata.MethodInfo;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.logging.Logger;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;

/** Plays the library's caller: raises each kind of exception and warning through the factories and prints their messages. */
public class Example
{
	public static void main(String[] args)
	{
		Logger ordersLogger = Logger.getLogger("example.orders");
		Data orders = () -> ordersLogger;

		DataRuntimeException runtimeException = ExceptionFactory.createDataRuntimeExceptionForRuntimeOnly(orders, "Could not read the orders.", new IllegalStateException("connection closed"), 101);
		System.out.println(runtimeException.getMessage());

		// The cause and the two-level counts are null; the plain counts are kept as given and
		// printed with Arrays.toString as [1, 1, -3].
		UpdateManyException updateManyException = ExceptionFactory.createUpdateManyExceptionForRuntimeOnly(orders, "The batch update failed.", null, 102, new int[] {1, 1, -3}, null);
		System.out.println(updateManyException.getMessage() + " Update counts: " + Arrays.toString(updateManyException.getUpdateCounts()));

		ASTNode node = AST.newAST(AST.getJLSLatest(), false).newSimpleName("findOrders");
		MethodInfo methodInfo = new MethodInfo();
		GenerationException generationException = ExceptionFactory.createGenerationExceptionForToolsOnly("The method has no SQL.", null, 103, node, methodInfo);
		System.out.println(generationException.getMessage() + " Node: " + generationException.getNode());

		ClassInfo classInfo = new ClassInfo();
		WarningFactory.createPureQueryWarningForGeneratorOnly("The parameter is never used.", 104, classInfo, node, methodInfo, Example.class, "main");
		for (PureQueryWarning warning : classInfo.getWarnings())
		{
			System.out.println("Collected: " + warning.getMessage());
		}

		WarningFactory.createPureQueryWarningForRuntimeOnly(orders, "The result was truncated.", 105, Example.class, "main");

		// Typed as SQLException because the optimizer factory returns an SQLException cause
		// unchanged; this cause is not one, so a new exception with state 42601 is returned.
		SQLException sqlException = ExceptionFactory.createDataSQLExceptionForOptimizer(orders, "The statement could not be optimized.", "42601", new IllegalArgumentException("bad hint"), 106);
		System.out.println(sqlException.getMessage() + " SQL state: " + sqlException.getSQLState() + ", error code: " + sqlException.getErrorCode());
	}
}
