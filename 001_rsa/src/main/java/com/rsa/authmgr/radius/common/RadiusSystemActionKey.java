/*
 * Defines the audit action keys for RADIUS administration. Each public constant pairs a name and a
 * numeric id with a @Description that holds a message template and a title. Ids are built as START
 * plus a running offset from 1 to 23, and each name string repeats its field name. The constants
 * are created once when the class initializes. The only constructor is protected, so new keys come
 * from more constants here or from subclasses.
 */
package com.rsa.authmgr.radius.common;

import com.rsa.common.Description;
import com.rsa.ims.logging.auditsys.SystemActionKey;

public class RadiusSystemActionKey extends SystemActionKey {
	/**
	 * Fixed serialization version, so serialized instances stay readable across builds as long as
	 * the class stays compatible.
	 */
	private static final long serialVersionUID = -5142318943725544304L;

	/**
	 * Base of this class's id range, so ids run from 29501 (START + 1) to 29523 (START + 23). A
	 * new key should take the next unused offset, START + 24, so that ids stay distinct.
	 */
	private static final int START = 29500;

	/**
	 * Server keys use offsets 1 to 4 (ids 29501 to 29504) and only placeholder {0}. Numbered
	 * placeholders are positions in an argument list, so {0} is the first argument.
	 */
	@Description(
		message = "Administrator \u201c{0}\u201d attempted to create a radius server",
		title = "Create Radius Server"
	)
	public static final SystemActionKey CREATE_RADIUS_SERVER = new RadiusSystemActionKey("CREATE_RADIUS_SERVER", START + 1);

	@Description(
		message = "Administrator \u201c{0}\u201d attempted to view a radius server",
		title = "View Radius Server"
	)
	public static final SystemActionKey VIEW_RADIUS_SERVER = new RadiusSystemActionKey("VIEW_RADIUS_SERVER", START + 2);

	@Description(
		message = "Administrator \u201c{0}\u201d attempted to update a radius server",
		title = "Update Radius Server"
	)
	public static final SystemActionKey UPDATE_RADIUS_SERVER = new RadiusSystemActionKey("UPDATE_RADIUS_SERVER", START + 3);

	@Description(
		message = "Administrator \u201c{0}\u201d attempted to delete a radius server",
		title = "Delete Radius Server"
	)
	public static final SystemActionKey DELETE_RADIUS_SERVER = new RadiusSystemActionKey("DELETE_RADIUS_SERVER", START + 4);
	
	/**
	 * Client, profile and policy keys fill {0}, {4}, {5} and {6}, which leaves positions 1 to 3
	 * unused in their templates. From here on the fields are typed as RadiusSystemActionKey rather
	 * than SystemActionKey.
	 */
	@Description(
			message = "Administrator \u201c{0}\u201d attempted to create radius client \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Create Radius Client"
		)
		public static final RadiusSystemActionKey CREATE_RADIUS_CLIENT = new RadiusSystemActionKey("CREATE_RADIUS_CLIENT", START + 5);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to view radius client \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "View Radius Client"
		)
	public static final RadiusSystemActionKey VIEW_RADIUS_CLIENT = new RadiusSystemActionKey("VIEW_RADIUS_CLIENT", START + 6);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to update radius client \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Update Radius Client"
		)
	public static final RadiusSystemActionKey UPDATE_RADIUS_CLIENT = new RadiusSystemActionKey("UPDATE_RADIUS_CLIENT", START + 7);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to delete radius client \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Delete Radius Client"
		)
	public static final RadiusSystemActionKey DELETE_RADIUS_CLIENT = new RadiusSystemActionKey("DELETE_RADIUS_CLIENT", START + 8);

		/**
		 * Profile keys take offsets 9 to 12; for example, CREATE_RADIUS_PROFILE gets 29500 + 9 =
		 * 29509.
		 */
		@Description(
			message = "Administrator \u201c{0}\u201d attempted to create radius profile \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Create Radius Profile"
		)
	public static final RadiusSystemActionKey CREATE_RADIUS_PROFILE = new RadiusSystemActionKey("CREATE_RADIUS_PROFILE", START + 9);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to view radius profile \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "View Radius Profile"
		)
	public static final RadiusSystemActionKey VIEW_RADIUS_PROFILE = new RadiusSystemActionKey("VIEW_RADIUS_PROFILE", START + 10);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to update radius profile \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Update Radius Profile"
		)
	public static final RadiusSystemActionKey UPDATE_RADIUS_PROFILE = new RadiusSystemActionKey("UPDATE_RADIUS_PROFILE", START + 11);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to delete radius profile \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Delete Radius Profile"
		)
	public static final RadiusSystemActionKey DELETE_RADIUS_PROFILE = new RadiusSystemActionKey("DELETE_RADIUS_PROFILE", START + 12);

		/**
		 * Policy keys continue with offsets 13 to 16 (ids 29513 to 29516), in the same create,
		 * view, update, delete order as the server, client and profile groups.
		 */
		@Description(
			message = "Administrator \u201c{0}\u201d attempted to create radius policy \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Create Radius Policy"
		)
	public static final RadiusSystemActionKey CREATE_RADIUS_POLICY = new RadiusSystemActionKey("CREATE_RADIUS_POLICY", START + 13);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to view radius policy \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "View Radius Policy"
		)
	public static final RadiusSystemActionKey VIEW_RADIUS_POLICY = new RadiusSystemActionKey("VIEW_RADIUS_POLICY", START + 14);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to update radius policy \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Update Radius Policy"
		)
	public static final RadiusSystemActionKey UPDATE_RADIUS_POLICY = new RadiusSystemActionKey("UPDATE_RADIUS_POLICY", START + 15);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to delete radius policy \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
			title = "Delete Radius Policy"
		)
	public static final RadiusSystemActionKey DELETE_RADIUS_POLICY = new RadiusSystemActionKey("DELETE_RADIUS_POLICY", START + 16);

		/**
		 * Link keys use offsets 17 to 19. Each names its own target in {4} and shares placeholders
		 * {6} and {5} with the groups above.
		 */
		@Description(
				message = "Adminstrator \u201c{0}\u201d attempted to link RADIUS client with an agent \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
				title = "Link RADIUS client and RADIUS agent"
			)
			public static final RadiusSystemActionKey LINK_RADIUS_CLIENT_AND_AGENT = new RadiusSystemActionKey("LINK_RADIUS_CLIENT_AND_AGENT", START + 17);

				@Description(
					message = "Administrator \u201c{0}\u201d attempted to link RADIUS profile with an user \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
					title = "Link RADIUS profiles with user"
				)
			public static final RadiusSystemActionKey LINK_RADIUS_PROFILE_WITH_USER = new RadiusSystemActionKey("LINK_RADIUS_PROFILE_WITH_USER", START + 18);

				@Description(
					message = "Administrator \u201c{0}\u201d attempted to link RADIUS profile with an agent \u201c{4}\u201d stored in identity source \u201c{6}\u201d managed in security  domain \u201c{5}\u201d",
					title = "Link RADIUS profiles with agent"
				)
			public static final RadiusSystemActionKey LINK_RADIUS_PROFILE_WITH_AGENT = new RadiusSystemActionKey("LINK_RADIUS_PROFILE_WITH_AGENT", START + 19);

				/**
				 * The two replication keys (offsets 20 and 21) name no target object, so their
				 * templates use only {0}.
				 */
				@Description(
					message = "Administrator \u201c{0}\u201d attempted to publish RADIUS Replication package to all REPLICA RADIUS servers",
					title = "Publish RADIUS Replication package to all REPLICA RADIUS servers"
				)
			public static final RadiusSystemActionKey RADIUS_PUBLISH_REPLICATION_PKG = new RadiusSystemActionKey("RADIUS_PUBLISH_REPLICATION_PKG", START + 20);

				@Description(
					message = "Administrator \u201c{0}\u201d attempted to notify RADIUS Replication package to the selected REPLICA RADIUS server",
					title = "Notify latest RADIUS Replication package to the selected REPLICA RADIUS server"
				)
			public static final RadiusSystemActionKey RADIUS_NOTIFY_REPLICATION_PKG = new RadiusSystemActionKey("RADIUS_NOTIFY_REPLICATION_PKG", START + 21);

		/**
		 * Statistics keys end the range at offsets 22 and 23 (ids 29522 and 29523) and also use
		 * only {0}.
		 */
		@Description(
			message = "Administrator \u201c{0}\u201d attempted to get RADIUS client's statistics",
			title = "List RADIUS client's statistics"
		)
	public static final RadiusSystemActionKey LIST_RADIUS_CLIENTS_STATS = new RadiusSystemActionKey("LIST_RADIUS_CLIENTS_STATS", START+22);

		@Description(
			message = "Administrator \u201c{0}\u201d attempted to get RADIUS server's statistics",
			title = "List RADIUS server's statistics"
		)
	public static final RadiusSystemActionKey LIST_RADIUS_SERVER_STATS = new RadiusSystemActionKey("LIST_RADIUS_SERVER_STATS", START+23);

	/**
	 * Passes the name and id straight to SystemActionKey; this class adds no state beyond its
	 * constants.
	 */
	protected RadiusSystemActionKey(String name,int id) {	
		super(name, id);
	}
}
