package com.rsa.authmgr.admin.testaccess;

import com.rsa.authmgr.internal.admin.testaccess.Converter;
import com.rsa.authmgr.internal.admin.testaccess.TestAccessAdm;
import com.rsa.authmgr.internal.admin.testaccess.TestAccessInfo;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command class is responsible for retrieving the test access information of a user for an agent.
 *
 * NOTE: The internal calls are done by component id instead of a static reference.
 *
 */
public final class TestAccessInfoCommand
  extends TargetableCommand
{
  /**
   * Fixed serialVersionUID keeps serialized commands compatible across builds.
   */
  static final long serialVersionUID = -2759145728830046817L;

  private String name    = null;
  private String userId = null;

  private TestAccessInfoDto infoDto;

  public TestAccessInfoCommand()
  {
  }

  public TestAccessInfoCommand( String userId, String agentName )
  {
    this.userId = userId;
    this.name    = agentName;
  }

  /*
   * (non-Javadoc)
   * @see com.rsa.command.TargetableCommand#performExecute()
   */
  @Override
  protected void performExecute()
    throws
      SystemException,
      InsufficientPrivilegeException,
      DataNotFoundException,
      InvalidArgumentException
  {
    Executive.execute( this );
  }

  /**
   * To call execute when all the required parameters are set
   *
   * @return boolean
   */
  @Override
  protected boolean isReadyToCallExecute()
  {
    // Both inputs are required; infoDto is only output and is not checked here.
    return this.userId != null && name != null;
  }

  /** To clear any cached values */
  @Override
  public void reset()
  {
    // Clears only the inputs. A previously fetched infoDto stays readable after reset.
    this.userId       = null;
    this.name        = null;
  }

  /**
   * @return TestAccessInfoDto
   */
  public TestAccessInfoDto getInfoDto()
  {
    return infoDto;
  }

  /**
   * @param infoDto
   */
  public void setInfoDto( TestAccessInfoDto infoDto )
  {
    this.infoDto = infoDto;
  }

  /**
   * Set the user id
   * @param userId
   */
  public void setUserId( String userId )
  {
    this.userId = userId;
  }

  /**
   * @return String
   */
  public String getUserId()
  {
    return this.userId;
  }

  public void setAgentName( String agentName )
  {
    this.name = agentName;
  }

  public String getAgentName()
  {
    return this.name;
  }


  /**
   * Singular Executive class for TestAccessInfoCommand.
   *
   *
   */
  private static final class Executive
  {
    /**
     * Default constructor
     */
    protected Executive()
    {
    }

    /**
     *
     * @param command
     * @throws SystemException
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    public static void execute( TestAccessInfoCommand command )
      throws
        SystemException,
        InsufficientPrivilegeException,
        DataNotFoundException,
        InvalidArgumentException
    {
      // Beans are fetched by name on every execution; a bean of another type fails the cast with
      // ClassCastException.
      final TestAccessAdm adm =
        (TestAccessAdm)ComponentUtils.getBean( "TestAccessAdministration" );

      final Converter converter =
        (Converter)ComponentUtils.getBean( "TestAccessConverter" );

      TestAccessInfo info = null;
      try
      {
        // Each checked exception from the common package is rethrown as the command exception of
        // the same name; anything else propagates unchanged.
        info = adm.getTestAccessInfo( command.userId, command.name );
      }
      catch ( com.rsa.common.DataNotFoundException e )
      {
        throw new DataNotFoundException( e );
      }
      catch ( com.rsa.common.InsufficientPrivilegeException e )
      {
        throw new InsufficientPrivilegeException( e );
      }
      catch ( com.rsa.common.InvalidArgumentException e )
      {
        throw new InvalidArgumentException( e );
      }

      // infoDto is only replaced on success, so after a failure it still holds the previous
      // result.
      command.infoDto = converter.convertToTestAccessInfoDto( info );
    }
  }
}
